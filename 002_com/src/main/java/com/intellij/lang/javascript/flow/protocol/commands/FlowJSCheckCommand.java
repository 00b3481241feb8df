package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "flow check": the errors of all the files of the type checker's project of the working folder.
 */
public class FlowJSCheckCommand extends FlowJSCommandWithArgument {
  public FlowJSCheckCommand(@NotNull List<String> arguments, @Nullable String workingDirectory) {
    super(arguments, null, workingDirectory);
  }

  @Override
  public String getCommand() {
    return "check";
  }
}
