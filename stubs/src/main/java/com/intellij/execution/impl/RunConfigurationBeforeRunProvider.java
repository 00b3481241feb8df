// Host stand-in: runs a run configuration before another one is launched and waits for its end.
package com.intellij.execution.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;

public class RunConfigurationBeforeRunProvider {
  private static final Logger LOG = Logger.getInstance(RunConfigurationBeforeRunProvider.class);

  private RunConfigurationBeforeRunProvider() {
  }

  /** Runs the configuration with the executor of the launch; true when its process ended with exit code 0. */
  public static boolean doExecuteTask(@NotNull ExecutionEnvironment env, @NotNull RunnerAndConfigurationSettings settings) {
    Executor executor = env.getExecutor();
    // The first registered runner that can run the configuration is used, else a new default
    // runner.
    ProgramRunner runner = ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList().stream()
      .filter(r -> r.canRun(executor.getId(), settings.getConfiguration())).findFirst().orElse(new DefaultProgramRunner());
    try {
      ExecutionEnvironment environment = new ExecutionEnvironment(executor, runner, settings.getConfiguration(), env.getProject());
      environment.setRunnerAndConfigurationSettings(settings);
      RunProfileState state = environment.getState();
      if (state == null) return false;
      ExecutionResult result = state.execute(executor, runner);
      ProcessHandler handler = result == null ? null : result.getProcessHandler();
      if (handler == null) return false;
      handler.startNotify();
      // Blocks the calling thread with no timeout until the process ends.
      handler.waitFor();
      Integer exitCode = handler.getExitCode();
      return exitCode != null && exitCode == 0;
    }
    catch (ExecutionException e) {
      LOG.warn(e);
      return false;
    }
  }
}
