// Host stand-in: a script that starts or stops a local server.
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;

import java.util.Map;

public abstract class ExecutableObject {
  public abstract String getDisplayString();

  public abstract OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException;
}
