package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a check that may block (a key file, a mounted folder) within a time limit.
 */
public class Util {
  private Util() {
  }

  /** The computation's result; a negative timeout waits as long as it takes. */
  public static <T> T runWithTimeout(long timeoutMs, @NotNull Computable<T> computation) throws TimeoutException {
    if (timeoutMs < 0) return computation.compute();
    FutureTask<T> future = new FutureTask<>(computation::compute);
    ApplicationManager.getApplication().executeOnPooledThread(future);
    try {
      return future.get(timeoutMs, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new TimeoutException("Interrupted");
    }
    catch (ExecutionException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      throw new IllegalStateException(cause);
    }
    finally {
      future.cancel(true);
    }
  }
}
