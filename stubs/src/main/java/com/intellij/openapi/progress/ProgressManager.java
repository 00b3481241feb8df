// Host stand-in: the progress manager. A task runs with its indicator, which checkCanceled consults; as in the host
// without a display, a task runs to its end before run() returns: on the event dispatch thread, it runs on a pooled
// thread while this thread dispatches the events meanwhile.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager() { };
  private static final ThreadLocal<ProgressIndicator> ourIndicator = new ThreadLocal<>();
  /** The background tasks queued and not yet ended. */
  private final java.util.concurrent.atomic.AtomicInteger myBackgroundTasks = new java.util.concurrent.atomic.AtomicInteger();

  /** Runs the task on a pooled thread; waitForBackgroundTasks waits for it. */
  void runInBackground(@NotNull Task task) {
    myBackgroundTasks.incrementAndGet();
    com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        run(task);
      }
      finally {
        synchronized (myBackgroundTasks) {
          myBackgroundTasks.decrementAndGet();
          myBackgroundTasks.notifyAll();
        }
      }
    });
  }

  /** Waits until the background tasks queued so far, and those they queue, have ended. */
  public void waitForBackgroundTasks() throws InterruptedException {
    synchronized (myBackgroundTasks) {
      while (myBackgroundTasks.get() > 0) myBackgroundTasks.wait();
    }
  }

  @NotNull
  public static ProgressManager getInstance() {
    return ourInstance;
  }

  /** Throws when the running progress was cancelled. */
  public static void checkCanceled() {
    ProgressIndicator indicator = ourIndicator.get();
    if (indicator != null) indicator.checkCanceled();
  }

  /** Runs the process in this thread with the indicator as the thread's progress. */
  public void runProcess(@NotNull Runnable process, @NotNull ProgressIndicator indicator) {
    ProgressIndicator previous = ourIndicator.get();
    ourIndicator.set(indicator);
    try {
      process.run();
    }
    finally {
      ourIndicator.set(previous);
    }
  }

  /** Dispatches the events of the queue on this (the dispatch) thread until the flag is set. */
  private static void dispatchEventsUntil(@NotNull AtomicBoolean done) {
    EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    while (!done.get()) {
      try {
        AWTEvent event = queue.getNextEvent();
        if (event instanceof ActiveEvent) ((ActiveEvent)event).dispatch();
        else if (event.getSource() instanceof Component) ((Component)event.getSource()).dispatchEvent(event);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  public void run(@NotNull Task task) {
    ProgressIndicatorBase indicator = new ProgressIndicatorBase();
    indicator.setText(task.getTitle());
    Throwable[] error = new Throwable[1];
    Runnable body = () -> {
      try {
        runProcess(() -> task.run(indicator), indicator);
      }
      catch (Throwable t) {
        error[0] = t;
      }
    };
    if (EventQueue.isDispatchThread()) {
      AtomicBoolean done = new AtomicBoolean();
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        try {
          body.run();
        }
        finally {
          done.set(true);
          EventQueue.invokeLater(() -> { });
        }
      });
      dispatchEventsUntil(done);
    }
    else {
      body.run();
    }
    if (error[0] instanceof ProcessCanceledException || error[0] == null && indicator.isCanceled()) task.onCancel();
    else if (error[0] != null) task.onThrowable(error[0]);
    else task.onSuccess();
    task.onFinished();
  }

  /** The progress of the task running in this thread, or null. */
  public ProgressIndicator getProgressIndicator() {
    return ourIndicator.get();
  }

  /** Runs the process with a progress of its own until it ends; true unless it was canceled. */
  public boolean runProcessWithProgressSynchronously(@NotNull Runnable process, @NotNull String title, boolean canBeCanceled,
                                                     @org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    return runProcessWithProgressSynchronously(process, title, canBeCanceled, project, null);
  }

  /** Runs the process with a progress of its own until it ends; true unless it was canceled. */
  public boolean runProcessWithProgressSynchronously(@NotNull Runnable process, @NotNull String title, boolean canBeCanceled,
                                                     @org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project,
                                                     @org.jetbrains.annotations.Nullable javax.swing.JComponent parentComponent) {
    ProgressIndicatorBase indicator = new ProgressIndicatorBase();
    indicator.setText(title);
    try {
      runProcess(process, indicator);
    }
    catch (ProcessCanceledException e) {
      return false;
    }
    return !indicator.isCanceled();
  }
}
