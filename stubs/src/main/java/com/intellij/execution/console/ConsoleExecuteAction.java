// Host stand-in: the action that executes a language console's input (Enter in the input line) through its handler.
package com.intellij.execution.console;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

public class ConsoleExecuteAction extends AnAction {
  private final LanguageConsoleView myConsole;
  private final BaseConsoleExecuteActionHandler myExecuteActionHandler;

  public ConsoleExecuteAction(@NotNull LanguageConsoleView console, @NotNull BaseConsoleExecuteActionHandler executeActionHandler) {
    super("Execute Current Statement");
    myConsole = console;
    myExecuteActionHandler = executeActionHandler;
    console.getInputField().addActionListener(e -> myExecuteActionHandler.runExecuteAction(myConsole));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    myExecuteActionHandler.runExecuteAction(myConsole);
  }
}
