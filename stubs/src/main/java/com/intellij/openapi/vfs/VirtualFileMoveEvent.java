// Host stand-in: a file moved from one folder to another.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileMoveEvent extends VirtualFileEvent {
  private final VirtualFile myOldParent;

  public VirtualFileMoveEvent(@NotNull VirtualFile file, @NotNull VirtualFile oldParent) {
    super(file);
    myOldParent = oldParent;
  }

  @NotNull
  public VirtualFile getOldParent() {
    return myOldParent;
  }

  /** The folder the file is in now. */
  public VirtualFile getNewParent() {
    return getFile().getParent();
  }
}
