// Host stand-in: the progress manager; no cancellable background progress runs under the stand-in.
package com.intellij.openapi.progress;

public abstract class ProgressManager {
  /** Throws when the running progress was cancelled; the stand-in runs none, so it returns. */
  public static void checkCanceled() {
  }
}
