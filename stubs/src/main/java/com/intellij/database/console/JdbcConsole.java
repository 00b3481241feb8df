// Host stand-in: a query console of a data source; the data context of the console's component gives it.
package com.intellij.database.console;

import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcConsole {
  public static final DataKey<JdbcConsole> CONSOLE_KEY = DataKey.create("JDBC_CONSOLE");

  private final LanguageConsoleImpl myConsole;

  public JdbcConsole(@NotNull Project project, @NotNull String title) {
    myConsole = new LanguageConsoleImpl(project, title);
  }

  /** The console of the event's context; null when it has none. */
  @Nullable
  public static JdbcConsole getConsole(@NotNull AnActionEvent e) {
    return e.getData(CONSOLE_KEY);
  }

  @NotNull
  public LanguageConsoleImpl getLanguageConsole() {
    return myConsole;
  }
}
