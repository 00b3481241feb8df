// Host stand-in: a change of the virtual file system: the file it concerns and who made it.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VFileEvent {
  private final Object myRequestor;

  protected VFileEvent(@Nullable Object requestor) {
    myRequestor = requestor;
  }

  @Nullable
  public Object getRequestor() {
    return myRequestor;
  }

  /** The file after the change (none after a deletion of one that is gone). */
  @Nullable
  public abstract VirtualFile getFile();

  @NotNull
  public abstract String getPath();

  @NotNull
  public abstract VirtualFileSystem getFileSystem();
}
