// Host stand-in: knows the processes that runs have started and that have not ended yet.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ExecutionManager {
  private static final ExecutionManager ourInstance = new ExecutionManager();

  @NotNull
  public static ExecutionManager getInstance(@NotNull Project project) {
    return ourInstance;
  }

  @NotNull
  public ProcessHandler[] getRunningProcesses() {
    return com.intellij.execution.process.ProcessHandlerTracker.running();
  }
}
