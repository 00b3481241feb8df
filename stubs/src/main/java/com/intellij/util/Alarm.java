// Host stand-in: runs requests after a delay on a pooled thread or the event thread, until disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Alarm implements Disposable {
  private static final ScheduledExecutorService ourScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "Alarm");
    thread.setDaemon(true);
    return thread;
  });

  public enum ThreadToUse {
    SWING_THREAD, POOLED_THREAD
  }

  private final ThreadToUse myThreadToUse;
  private final List<ScheduledFuture<?>> myRequests = new CopyOnWriteArrayList<>();
  private volatile boolean myDisposed;

  public Alarm(@NotNull ThreadToUse threadToUse, @NotNull Disposable parentDisposable) {
    myThreadToUse = threadToUse;
    Disposer.register(parentDisposable, this);
  }

  public void addRequest(@NotNull Runnable request, int delayMillis) {
    if (myDisposed) return;
    Runnable task = myThreadToUse == ThreadToUse.SWING_THREAD ? () -> SwingUtilities.invokeLater(request) : request;
    ScheduledFuture<?>[] future = new ScheduledFuture<?>[1];
    future[0] = ourScheduler.schedule(() -> {
      myRequests.remove(future[0]);
      if (!myDisposed) task.run();
    }, delayMillis, TimeUnit.MILLISECONDS);
    myRequests.add(future[0]);
  }

  public int cancelAllRequests() {
    int count = 0;
    for (ScheduledFuture<?> request : myRequests) {
      if (request.cancel(false)) count++;
    }
    myRequests.clear();
    return count;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    cancelAllRequests();
  }
}
