package com.intellij.lang.javascript.flow.protocol.commands;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One run of the type checker's executable: "flow &lt;command&gt; &lt;arguments&gt;" in a working folder, with the text
 * of a file on its standard input when one is given.
 */
public abstract class FlowJSCommandWithArgument implements JSLanguageServiceCommand {
  private final List<String> myArguments;
  @Nullable private final String myInputStreamData;
  @Nullable private final String myWorkingDirectory;

  protected FlowJSCommandWithArgument(@NotNull List<String> arguments, @Nullable String inputStreamData, @Nullable String workingDirectory) {
    myArguments = Collections.unmodifiableList(arguments);
    myInputStreamData = inputStreamData;
    myWorkingDirectory = workingDirectory;
  }

  @NotNull
  public List<String> getArguments() {
    return myArguments;
  }

  /**
   * What the command reads on its standard input; null for nothing.
   */
  @Nullable
  public String getInputStreamData() {
    return myInputStreamData;
  }

  @Nullable
  public String getWorkingDirectory() {
    return myWorkingDirectory;
  }

  @Override
  public String toString() {
    return getCommand() + " " + String.join(" ", myArguments);
  }
}
