// Host stand-in: makes console builders.
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

public class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory ourInstance = new TextConsoleBuilderFactory();

  @NotNull
  public static TextConsoleBuilderFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public TextConsoleBuilder createBuilder(@NotNull Project project) {
    return createBuilder(project, null);
  }

  @NotNull
  public TextConsoleBuilder createBuilder(@NotNull Project project, GlobalSearchScope scope) {
    // The scope is dropped; the platform's builder hands it to the console.
    return new TextConsoleBuilderImpl(project);
  }
}
