package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "flow coverage": the expressions of a file whose types the type checker knows and does not know.
 */
public class FlowJSCoverageCommand extends FlowJSCommandWithArgument {
  public FlowJSCoverageCommand(@NotNull List<String> arguments, @Nullable String inputStreamData, @Nullable String workingDirectory) {
    super(arguments, inputStreamData, workingDirectory);
  }

  @Override
  public String getCommand() {
    return "coverage";
  }
}
