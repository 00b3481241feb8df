package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "flow type-at-pos": the type at a line and column of the text on standard input.
 */
public class FlowJSTypeInfoCommand extends FlowJSCommandWithArgument {
  public FlowJSTypeInfoCommand(@NotNull List<String> arguments, @Nullable String inputStreamData, @Nullable String workingDirectory) {
    super(arguments, inputStreamData, workingDirectory);
  }

  @Override
  public String getCommand() {
    return "type-at-pos";
  }
}
