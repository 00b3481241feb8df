// Host stand-in: what one run is made of: executor, runner, profile, project.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicLong;

public class ExecutionEnvironment extends UserDataHolderBase {
  private static final AtomicLong ourIds = new AtomicLong();
  private final Executor myExecutor;
  private final ProgramRunner myRunner;
  private final RunProfile myRunProfile;
  private final Project myProject;
  /**
   * Each environment takes the next number of a shared counter as it is made, starting at 1; the
   * host leaves the id at 0 until assignNewExecutionId is called.
   */
  private final long myExecutionId = ourIds.incrementAndGet();

  public ExecutionEnvironment(@NotNull Executor executor, @NotNull ProgramRunner runner, @NotNull RunProfile runProfile, @NotNull Project project) {
    myExecutor = executor;
    myRunner = runner;
    myRunProfile = runProfile;
    myProject = project;
  }

  @NotNull
  public Executor getExecutor() {
    return myExecutor;
  }

  @NotNull
  public ProgramRunner getRunner() {
    return myRunner;
  }

  @NotNull
  public RunProfile getRunProfile() {
    return myRunProfile;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public long getExecutionId() {
    return myExecutionId;
  }

  private com.intellij.execution.RunnerAndConfigurationSettings mySettings;

  /** The run manager's configuration being run, when the run is of one. */
  @Nullable
  public com.intellij.execution.RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
    return mySettings;
  }

  public void setRunnerAndConfigurationSettings(@Nullable com.intellij.execution.RunnerAndConfigurationSettings settings) {
    mySettings = settings;
  }

  @Nullable
  public RunProfileState getState() throws ExecutionException {
    return myRunProfile.getState(myExecutor, this);
  }
}
