// Host stand-in: a file or directory was created in a directory.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;

  public VFileCreateEvent(@Nullable Object requestor, @NotNull VirtualFile parent, @NotNull String childName) {
    super(requestor);
    myParent = parent;
    myChildName = childName;
  }

  /** A file or a directory (empty or not) was created. */
  public VFileCreateEvent(@Nullable Object requestor, @NotNull VirtualFile parent, @NotNull String childName, boolean isDirectory,
                          boolean isEmptyDirectory) {
    // Both flags are dropped here, whereas IntelliJ's event keeps isDirectory for its own
    // accessor.
    this(requestor, parent, childName);
  }

  @Nullable
  @Override
  public VirtualFile getFile() {
    return myParent.findChild(myChildName);
  }

  @NotNull
  @Override
  public String getPath() {
    return myParent.getPath() + "/" + myChildName;
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return myParent.getFileSystem();
  }
}
