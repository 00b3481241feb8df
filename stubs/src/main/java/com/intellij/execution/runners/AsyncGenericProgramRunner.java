// Host stand-in: a runner that first prepares (asynchronously) and then starts the run with the starter it got.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunProfileStarter;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public abstract class AsyncGenericProgramRunner<Settings extends RunnerSettings> implements ProgramRunner<Settings> {
  private volatile AsyncPromise<RunContentDescriptor> myLastDescriptor;

  /** Resolves to null when there is nothing to start. */
  @NotNull
  protected abstract Promise<RunProfileStarter> prepare(@NotNull ExecutionEnvironment environment, @NotNull RunProfileState state)
    throws ExecutionException;

  @Override
  public void execute(@NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunProfileState state = environment.getState();
    if (state == null) return;
    AsyncPromise<RunContentDescriptor> descriptor = new AsyncPromise<>();
    myLastDescriptor = descriptor;
    prepare(environment, state)
      .done(starter -> {
        try {
          descriptor.setResult(starter == null ? null : starter.execute(state, environment));
        }
        catch (Throwable e) {
          descriptor.setError(e);
        }
      })
      .rejected(descriptor::setError);
  }

  /** What the last execution started: its descriptor, or null when nothing was started. */
  @NotNull
  public Promise<RunContentDescriptor> getLastDescriptor() {
    return myLastDescriptor;
  }
}
