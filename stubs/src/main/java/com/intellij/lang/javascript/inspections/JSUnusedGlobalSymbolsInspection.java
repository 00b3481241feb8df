// Host stand-in: the inspection of unused global symbols: the scope it searches, without the files of library folders.
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSUnusedGlobalSymbolsInspection {
  private JSUnusedGlobalSymbolsInspection() {
  }

  @NotNull
  public static GlobalSearchScope skipLibraryFiles(@Nullable Project project, @NotNull GlobalSearchScope scope) {
    return new DelegatingGlobalSearchScope(scope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return super.contains(file) && !JSLibraryUtil.isProbableLibraryFile(file);
      }
    };
  }
}
