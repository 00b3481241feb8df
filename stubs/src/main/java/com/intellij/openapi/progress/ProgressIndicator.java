// Host stand-in: shows the progress of a long task and stops it when canceled.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setText(String text);

  void setText2(String text);

  /** Throws when the task is canceled. */
  void checkCanceled();

  default boolean isCanceled() {
    return false;
  }

  /** Asks the task to stop; checkCanceled then throws. */
  default void cancel() {
  }

  default void setIndeterminate(boolean indeterminate) {
  }

  /** The part done, 0 to 1. */
  default void setFraction(double fraction) {
  }
}
