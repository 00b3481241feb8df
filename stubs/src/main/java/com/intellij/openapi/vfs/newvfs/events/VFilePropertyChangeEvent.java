// Host stand-in: a property of a file changed, such as its name ("name").
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VFilePropertyChangeEvent extends VFileEvent {
  public static final String PROP_NAME = "name";
  private final VirtualFile myFile;
  private final String myPropertyName;
  private final Object myOldValue;

  /**
   * IntelliJ's constructor also takes the new value and a from-refresh flag; this one keeps only
   * the old value.
   */
  public VFilePropertyChangeEvent(@Nullable Object requestor, @NotNull VirtualFile file, @NotNull String propertyName, @Nullable Object oldValue) {
    super(requestor);
    myFile = file;
    myPropertyName = propertyName;
    myOldValue = oldValue;
  }

  @NotNull
  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }

  /** The path before the change: after a rename, with the old name. */
  @NotNull
  public String getOldPath() {
    VirtualFile parent = myFile.getParent();
    return PROP_NAME.equals(myPropertyName) && parent != null ? parent.getPath() + "/" + myOldValue : myFile.getPath();
  }

  @NotNull
  @Override
  public String getPath() {
    return myFile.getPath();
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return myFile.getFileSystem();
  }
}
