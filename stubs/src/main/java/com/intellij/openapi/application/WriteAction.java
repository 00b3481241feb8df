// Host stand-in: runs run() under the application's write lock and hands back what it set.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public abstract class WriteAction<T> {
  protected abstract void run(@NotNull Result<T> result) throws Throwable;

  /** Runs the action under the write lock. */
  public static <E extends Throwable> void run(@NotNull com.intellij.util.ThrowableRunnable<E> action) throws E {
    ApplicationManager.getApplication().runWriteAction((com.intellij.openapi.util.ThrowableComputable<Object, E>)() -> {
      action.run();
      return null;
    });
  }

  /** Runs run() under the write lock; a checked exception it throws is kept in the result, others are thrown. */
  @NotNull
  public RunResult<T> execute() {
    RunResult<T> result = new RunResult<>();
    ApplicationManager.getApplication().runWriteAction(() -> {
      try {
        run(result);
      }
      catch (RuntimeException | Error e) {
        throw e;
      }
      catch (Throwable t) {
        result.setThrowable(t);
      }
    });
    return result;
  }
}
