// Host stand-in: the host's own runner for what no plug-in runner takes: executes the state, starts the process.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultProgramRunner implements ProgramRunner {
  private ExecutionResult myLastResult;

  @NotNull
  @Override
  public String getRunnerId() {
    return "Run";
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    return DefaultRunExecutor.EXECUTOR_ID.equals(executorId);
  }

  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getState();
    if (state == null) return;
    myLastResult = state.execute(environment.getExecutor(), this);
    if (myLastResult != null && myLastResult.getProcessHandler() != null) myLastResult.getProcessHandler().startNotify();
  }

  /** The result of the last execution (its console and process). */
  @Nullable
  public ExecutionResult getLastResult() {
    return myLastResult;
  }
}
