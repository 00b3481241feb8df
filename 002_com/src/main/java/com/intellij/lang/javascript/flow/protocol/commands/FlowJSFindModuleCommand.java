package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "flow find-module": the file a module name stands for, seen from a file.
 */
public class FlowJSFindModuleCommand extends FlowJSCommandWithArgument {
  public FlowJSFindModuleCommand(@NotNull List<String> arguments, @Nullable String inputStreamData, @Nullable String workingDirectory) {
    super(arguments, inputStreamData, workingDirectory);
  }

  @Override
  public String getCommand() {
    return "find-module";
  }
}
