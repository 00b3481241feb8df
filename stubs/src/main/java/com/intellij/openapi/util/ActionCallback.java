// Host stand-in: the outcome of an operation that ends later: done or rejected, with callbacks run when it ends.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  private enum State {PENDING, DONE, REJECTED}

  private State myState = State.PENDING;
  private final List<Runnable> myDone = new ArrayList<>();
  private final List<Runnable> myRejected = new ArrayList<>();

  public ActionCallback setDone() {
    List<Runnable> toRun;
    synchronized (this) {
      if (myState != State.PENDING) return this;
      myState = State.DONE;
      toRun = new ArrayList<>(myDone);
      myDone.clear();
      myRejected.clear();
    }
    toRun.forEach(Runnable::run);
    return this;
  }

  public ActionCallback setRejected() {
    List<Runnable> toRun;
    synchronized (this) {
      if (myState != State.PENDING) return this;
      myState = State.REJECTED;
      toRun = new ArrayList<>(myRejected);
      myDone.clear();
      myRejected.clear();
    }
    toRun.forEach(Runnable::run);
    return this;
  }

  public synchronized boolean isDone() {
    return myState == State.DONE;
  }

  public synchronized boolean isRejected() {
    return myState == State.REJECTED;
  }

  public synchronized boolean isProcessed() {
    return myState != State.PENDING;
  }

  /** Runs the runnable when the operation is done, at once when it is done already. */
  @NotNull
  public ActionCallback doWhenDone(@NotNull Runnable runnable) {
    synchronized (this) {
      if (myState == State.PENDING) {
        myDone.add(runnable);
        return this;
      }
      if (myState == State.REJECTED) return this;
    }
    runnable.run();
    return this;
  }

  @NotNull
  public ActionCallback doWhenRejected(@NotNull Runnable runnable) {
    synchronized (this) {
      if (myState == State.PENDING) {
        myRejected.add(runnable);
        return this;
      }
      if (myState == State.DONE) return this;
    }
    runnable.run();
    return this;
  }
  /** Runs the runnable when the operation ends, done or rejected. */
  @NotNull
  public ActionCallback doWhenProcessed(@NotNull Runnable runnable) {
    return doWhenDone(runnable).doWhenRejected(runnable);
  }
}
