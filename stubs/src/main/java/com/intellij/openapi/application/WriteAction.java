// Host stand-in: runs run() under the application's write lock and hands back what it set.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public abstract class WriteAction<T> {
  protected abstract void run(@NotNull Result<T> result) throws Throwable;

  @NotNull
  public Result<T> execute() {
    Result<T> result = new Result<>();
    ApplicationManager.getApplication().runWriteAction(() -> {
      try {
        run(result);
      }
      catch (RuntimeException | Error e) {
        throw e;
      }
      catch (Throwable t) {
        throw new RuntimeException(t);
      }
    });
    return result;
  }
}
