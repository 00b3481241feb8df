// Host stand-in: makes refresh sessions.
package com.intellij.openapi.vfs.newvfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefreshQueue {
  private static final RefreshQueue ourInstance = new RefreshQueue();

  @NotNull
  public static RefreshQueue getInstance() {
    // Static instance here; IntelliJ gets the queue as an application service.
    return ourInstance;
  }

  @NotNull
  public RefreshSession createSession(boolean async, boolean recursive, @Nullable Runnable finishRunnable) {
    return new RefreshSession(async, recursive, finishRunnable);
  }
}
