// Host stand-in: the result of a write action run, and what it threw.
package com.intellij.openapi.application;

import org.jetbrains.annotations.Nullable;

public class RunResult<T> extends Result<T> {
  private Throwable myThrowable;

  @Nullable
  public Throwable getThrowable() {
    return myThrowable;
  }

  void setThrowable(@Nullable Throwable throwable) {
    myThrowable = throwable;
  }
}
