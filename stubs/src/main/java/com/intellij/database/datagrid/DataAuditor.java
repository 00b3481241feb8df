// Host stand-in: watches the data requests of a console.
package com.intellij.database.datagrid;

import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataAuditor {
  /** Writes what the requests say into the console's output. */
  class ConsoleLogger {
    private final LanguageConsoleView myConsole;

    public ConsoleLogger(@NotNull LanguageConsoleView console) {
      myConsole = console;
    }

    public void print(@NotNull DataRequest.Context context, @Nullable String text) {
      print(text);
    }

    public void print(@Nullable String text) {
      if (text != null) myConsole.print(text, ConsoleViewContentType.NORMAL_OUTPUT);
    }

    public void newLine() {
      myConsole.print("\n", ConsoleViewContentType.NORMAL_OUTPUT);
    }
  }
}
