// Host stand-in: holds tasks for a time span, merging those with equal identities, then runs them on the given
// thread; flush() runs the held tasks at once. Disposing the parent drops them.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Alarm;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MergingUpdateQueue implements Disposable {
  private final String myName;
  private final int myMergingTimeSpan;
  private final Alarm myAlarm;
  private final Map<Object, Update> myPending = new LinkedHashMap<>();
  private boolean myScheduled;
  private volatile boolean myDisposed;

  public MergingUpdateQueue(@NotNull String name, int mergingTimeSpan, boolean isActive, @Nullable JComponent modalityStateComponent,
                            @Nullable Disposable parent, @Nullable JComponent activationComponent, @NotNull Alarm.ThreadToUse thread) {
    myName = name;
    myMergingTimeSpan = mergingTimeSpan;
    if (parent != null) Disposer.register(parent, this);
    myAlarm = new Alarm(thread, this);
  }

  public void queue(@NotNull Update update) {
    synchronized (myPending) {
      if (myDisposed) return;
      myPending.remove(update.getIdentity());
      myPending.put(update.getIdentity(), update);
      if (myScheduled) return;
      myScheduled = true;
    }
    myAlarm.addRequest(this::flush, myMergingTimeSpan);
  }

  /** Runs the held tasks now, in the order they were queued. */
  public void flush() {
    List<Update> updates;
    synchronized (myPending) {
      updates = new ArrayList<>(myPending.values());
      myPending.clear();
      myScheduled = false;
    }
    for (Update update : updates) {
      if (!myDisposed) update.run();
    }
  }

  @Override
  public void dispose() {
    myDisposed = true;
    synchronized (myPending) {
      myPending.clear();
    }
  }

  @Override
  public String toString() {
    return myName;
  }
}
