// Host stand-in: a task of a merging queue; tasks with equal identities merge into the last one queued.
package com.intellij.util.ui.update;

import org.jetbrains.annotations.NotNull;

public abstract class Update implements Runnable {
  private final Object myIdentity;

  public Update(@NotNull Object identity) {
    myIdentity = identity;
  }

  @NotNull
  public Object getIdentity() {
    return myIdentity;
  }
}
