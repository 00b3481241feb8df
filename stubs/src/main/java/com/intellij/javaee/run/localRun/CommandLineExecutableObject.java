// Host stand-in: a script given as its command line.
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CommandLineExecutableObject extends ExecutableObject {
  private final String[] myParameters;

  public CommandLineExecutableObject(@NotNull String[] parameters) {
    myParameters = parameters;
  }

  @NotNull
  public List<String> getParameters() {
    return Arrays.asList(myParameters);
  }

  @Override
  public String getDisplayString() {
    return String.join(" ", myParameters);
  }

  @Override
  public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException {
    return new OSProcessHandler(new GeneralCommandLine(myParameters).withWorkDirectory(workingDirectory).withEnvironment(envVariables));
  }
}
