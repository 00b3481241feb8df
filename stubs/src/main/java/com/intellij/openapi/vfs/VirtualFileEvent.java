// Host stand-in: a change of a file in the virtual file system.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public class VirtualFileEvent {
  private final VirtualFile myFile;
  private boolean myFromSave;
  private boolean myFromRefresh;
  private Object myRequestor;

  public VirtualFileEvent(@NotNull VirtualFile file) {
    myFile = file;
  }

  public VirtualFileEvent(@NotNull VirtualFile file, boolean isDirectory, boolean fromRefresh) {
    this(file);
    myFromRefresh = fromRefresh;
  }

  /** An event caused by the requestor; from a save when a document was written, from a refresh when found on disk. */
  public VirtualFileEvent(Object requestor, @NotNull VirtualFile file, boolean fromSave, boolean fromRefresh) {
    this(file);
    myRequestor = requestor;
    myFromSave = fromSave;
    myFromRefresh = fromRefresh;
  }

  public Object getRequestor() {
    return myRequestor;
  }

  public boolean isFromSave() {
    return myFromSave;
  }

  public boolean isFromRefresh() {
    return myFromRefresh;
  }

  @NotNull
  public String getFileName() {
    return myFile.getName();
  }

  public VirtualFile getParent() {
    return myFile.getParent();
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }
}
