// Host stand-in: a run state that starts a Java process from its JavaParameters.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import org.jetbrains.annotations.NotNull;

public abstract class JavaCommandLineState extends CommandLineState {
  private JavaParameters myParams;

  protected JavaCommandLineState(@NotNull ExecutionEnvironment environment) {
    super(environment);
  }

  public JavaParameters getJavaParameters() throws ExecutionException {
    if (myParams == null) myParams = createJavaParameters();
    return myParams;
  }

  protected abstract JavaParameters createJavaParameters() throws ExecutionException;

  @NotNull
  protected GeneralCommandLine createCommandLine() throws ExecutionException {
    return getJavaParameters().toCommandLine();
  }

  @Override
  @NotNull
  protected OSProcessHandler startProcess() throws ExecutionException {
    // A plain OSProcessHandler in this stub, while the platform class starts a killable, colored
    // handler that also reports the exit code.
    return new OSProcessHandler(createCommandLine());
  }
}
