package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "flow get-def": where the name at a line and column of the text on standard input is declared.
 */
public class FlowJSGetDefinitionCommand extends FlowJSCommandWithArgument {
  public FlowJSGetDefinitionCommand(@NotNull List<String> arguments, @Nullable String inputStreamData, @Nullable String workingDirectory) {
    super(arguments, inputStreamData, workingDirectory);
  }

  @Override
  public String getCommand() {
    return "get-def";
  }
}
