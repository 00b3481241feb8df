// Host stand-in: a directory and the files in it.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiFileSystemItem {
  @Override
  default boolean isDirectory() {
    return true;
  }

  @NotNull
  String getName();

  @NotNull
  PsiFile[] getFiles();

  @Nullable
  default PsiDirectory getParentDirectory() {
    return null;
  }

  /** The folder on disk; null for a directory that has none. */
  @Nullable
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }
}
