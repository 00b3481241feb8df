// Host stand-in: an alarm for one task at a fixed delay; a new request replaces the pending one.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public class SingleAlarm extends Alarm {
  private final Runnable myTask;
  private final int myDelay;

  public SingleAlarm(@NotNull Runnable task, int delay, @NotNull ThreadToUse threadToUse, @NotNull Disposable parentDisposable) {
    super(threadToUse, parentDisposable);
    myTask = task;
    myDelay = delay;
  }

  public synchronized void cancelAndRequest() {
    cancelAllRequests();
    addRequest(myTask, myDelay);
  }
}
