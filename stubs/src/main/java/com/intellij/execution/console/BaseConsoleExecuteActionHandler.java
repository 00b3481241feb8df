// Host stand-in: what a language console does with its input: the input moves to the output and is executed.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleViewContentType;
import org.jetbrains.annotations.NotNull;

public abstract class BaseConsoleExecuteActionHandler {
  protected BaseConsoleExecuteActionHandler(boolean preserveMarkup) {
  }

  public void runExecuteAction(@NotNull LanguageConsoleView console) {
    String text = console.getEditorDocument().getText();
    if (text.trim().isEmpty() && !isEmptyCommandExecutionAllowed()) return;
    beforeExecution(console);
    console.print(text + "\n", ConsoleViewContentType.USER_INPUT);
    console.getEditorDocument().setText("");
    execute(text, console);
  }

  public boolean isEmptyCommandExecutionAllowed() {
    return true;
  }

  protected void beforeExecution(@NotNull LanguageConsoleView console) {
  }

  protected void execute(@NotNull String text, @NotNull LanguageConsoleView console) {
  }
}
