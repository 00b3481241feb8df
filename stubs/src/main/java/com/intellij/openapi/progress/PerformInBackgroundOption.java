// Host stand-in: whether a task's progress starts in the background.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption ALWAYS_BACKGROUND = () -> true;

  boolean shouldStartInBackground();

  /** The user sent the task's progress to the background. */
  default void processSentToBackground() {
  }
}
