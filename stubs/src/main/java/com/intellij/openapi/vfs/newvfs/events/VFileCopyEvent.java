// Host stand-in: a file was copied into a directory under a name.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile myNewParent;
  private final String myNewChildName;

  public VFileCopyEvent(@Nullable Object requestor, @NotNull VirtualFile newParent, @NotNull String newChildName) {
    super(requestor);
    myNewParent = newParent;
    myNewChildName = newChildName;
  }

  @Nullable
  @Override
  public VirtualFile getFile() {
    // Gives the copy, or null until it exists, whereas IntelliJ's getFile gives the copied source
    // file.
    return myNewParent.findChild(myNewChildName);
  }

  @NotNull
  @Override
  public String getPath() {
    return myNewParent.getPath() + "/" + myNewChildName;
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return myNewParent.getFileSystem();
  }
}
