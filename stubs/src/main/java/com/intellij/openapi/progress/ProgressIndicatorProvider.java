// Host stand-in: the progress of the running task.
package com.intellij.openapi.progress;

public abstract class ProgressIndicatorProvider {
  public static void checkCanceled() {
    ProgressManager.checkCanceled();
  }
}
