package com.intellij.lang.javascript.flow.protocol.commands;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "flow check-contents": the errors of the text on standard input, checked as the named file.
 */
public class FlowJSCheckContentsCommand extends FlowJSCommandWithArgument {
  public FlowJSCheckContentsCommand(@NotNull List<String> arguments, @Nullable String inputStreamData, @Nullable String workingDirectory) {
    super(arguments, inputStreamData, workingDirectory);
  }

  @Override
  public String getCommand() {
    return "check-contents";
  }
}
