// Host stand-in: the Debug executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import org.jetbrains.annotations.NotNull;

public class DefaultDebugExecutor extends Executor {
  public static final String EXECUTOR_ID = "Debug";
  private static final DefaultDebugExecutor ourInstance = new DefaultDebugExecutor();

  @NotNull
  public static Executor getDebugExecutorInstance() {
    // Static instance here, not looked up in the executor registry.
    return ourInstance;
  }

  @NotNull
  @Override
  public String getId() {
    return EXECUTOR_ID;
  }

  @NotNull
  @Override
  public String getActionName() {
    return "Debug";
  }
}
