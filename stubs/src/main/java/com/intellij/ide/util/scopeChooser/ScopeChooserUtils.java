// Host stand-in: the search scopes by the names the scope choosers show ("Project Files", "All Places").
package com.intellij.ide.util.scopeChooser;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public class ScopeChooserUtils {
  private ScopeChooserUtils() {
  }

  /** "All Places" is everything of the project and its libraries; any other name, the project's own files. */
  @NotNull
  public static GlobalSearchScope findScopeByName(@NotNull Project project, @NotNull String scopeName) {
    return "All Places".equals(scopeName) ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
  }
}
