// Host stand-in: a file system of virtual files.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VirtualFileSystem {
  @NotNull
  public abstract String getProtocol();

  @Nullable
  public abstract VirtualFile findFileByPath(@NotNull String path);

  @Nullable
  public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }

  /** Whether names that differ only in case name different files. */
  public boolean isCaseSensitive() {
    return com.intellij.openapi.util.SystemInfo.isFileSystemCaseSensitive;
  }

  public void refresh(boolean asynchronous) {
  }
}
