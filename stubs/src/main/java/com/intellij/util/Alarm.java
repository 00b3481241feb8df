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
  private final java.util.Map<ScheduledFuture<?>, Runnable> myRunnables = new java.util.concurrent.ConcurrentHashMap<>();
  private volatile boolean myDisposed;

  public Alarm(@NotNull ThreadToUse threadToUse, @NotNull Disposable parentDisposable) {
    myThreadToUse = threadToUse;
    Disposer.register(parentDisposable, this);
  }

  /** An alarm of the event thread that lives as long as the application. */
  public Alarm() {
    myThreadToUse = ThreadToUse.SWING_THREAD;
  }

  /** An alarm of the event thread. */
  public Alarm(@NotNull Disposable parentDisposable) {
    this(ThreadToUse.SWING_THREAD, parentDisposable);
  }

  /** A request that runs when the component is shown; the stand-in runs it after the delay. */
  public void addComponentRequest(@NotNull Runnable request, int delayMillis) {
    addRequest(request, delayMillis);
  }

  /**
   * The platform ties component requests to this component being shown, but this stub's empty body
   * ignores it, and such requests still run after their delay.
   */
  public void setActivationComponent(@NotNull javax.swing.JComponent component) {
  }

  /** Cancels the pending runs of the request. */
  public int cancelRequest(@NotNull Runnable request) {
    int count = 0;
    for (java.util.Map.Entry<ScheduledFuture<?>, Runnable> entry : myRunnables.entrySet()) {
      if (entry.getValue() == request && entry.getKey().cancel(false)) count++;
      if (entry.getValue() == request) {
        myRequests.remove(entry.getKey());
        myRunnables.remove(entry.getKey());
      }
    }
    return count;
  }

  public void addRequest(@NotNull Runnable request, int delayMillis) {
    if (myDisposed) return;
    Runnable task = myThreadToUse == ThreadToUse.SWING_THREAD ? () -> SwingUtilities.invokeLater(request) : request;
    ScheduledFuture<?>[] future = new ScheduledFuture<?>[1];
    future[0] = ourScheduler.schedule(() -> {
      myRequests.remove(future[0]);
      myRunnables.remove(future[0]);
      if (!myDisposed) task.run();
    }, delayMillis, TimeUnit.MILLISECONDS);
    myRequests.add(future[0]);
    myRunnables.put(future[0], request);
  }

  public int cancelAllRequests() {
    int count = 0;
    for (ScheduledFuture<?> request : myRequests) {
      if (request.cancel(false)) count++;
    }
    myRequests.clear();
    return count;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    cancelAllRequests();
  }
}
