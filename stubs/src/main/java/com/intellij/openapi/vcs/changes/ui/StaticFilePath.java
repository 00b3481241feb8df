// Host stand-in: a path a changes tree groups its changes by.
package com.intellij.openapi.vcs.changes.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StaticFilePath {
  private final String myPath;
  private final boolean myDirectory;

  public StaticFilePath(boolean directory, @NotNull String path) {
    myDirectory = directory;
    myPath = path;
  }

  @NotNull
  public String getPath() {
    return myPath;
  }

  public boolean isDirectory() {
    return myDirectory;
  }

  /** The path of the folder that holds this one; null at the top. */
  @Nullable
  public StaticFilePath getParent() {
    int slash = myPath.lastIndexOf('/');
    return slash <= 0 ? null : new StaticFilePath(true, myPath.substring(0, slash));
  }
}
