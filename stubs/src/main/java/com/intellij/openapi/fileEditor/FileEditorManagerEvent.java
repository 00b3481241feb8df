// Host stand-in: the selected editor tab changed from one file to another.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only the manager and the two files; the platform's event also gives the old and new editors.
 */
public class FileEditorManagerEvent {
  private final FileEditorManager myManager;
  private final VirtualFile myOldFile;
  private final VirtualFile myNewFile;

  public FileEditorManagerEvent(@NotNull FileEditorManager manager, @Nullable VirtualFile oldFile, @Nullable VirtualFile newFile) {
    myManager = manager;
    myOldFile = oldFile;
    myNewFile = newFile;
  }

  @NotNull
  public FileEditorManager getManager() {
    return myManager;
  }

  @Nullable
  public VirtualFile getOldFile() {
    return myOldFile;
  }

  @Nullable
  public VirtualFile getNewFile() {
    return myNewFile;
  }
}
