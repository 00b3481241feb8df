// Host stand-in: runs a runnable on the event dispatch thread and waits for it.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class GuiUtils {
  public static void runOrInvokeAndWait(@NotNull Runnable runnable) throws InvocationTargetException, InterruptedException {
    if (EventQueue.isDispatchThread()) runnable.run();
    else EventQueue.invokeAndWait(runnable);
  }
}
