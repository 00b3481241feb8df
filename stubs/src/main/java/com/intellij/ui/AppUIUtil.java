// Host stand-in: user-interface helpers of the application.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;

public final class AppUIUtil {
  /** Runs the task on the event dispatch thread: at once when already there, else later. */
  public static void invokeOnEdt(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }
}
