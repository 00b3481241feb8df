// Host stand-in: a file system of the entries of archives that lie in the local file system.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ArchiveFileSystem extends VirtualFileSystem {
  /** The root entry of the archive that is the local file; null when it is no archive. */
  @Nullable
  public abstract VirtualFile getRootByLocal(@NotNull VirtualFile file);

  /** The archive's local file of the entry; null for a file that is no entry. */
  @Nullable
  public abstract VirtualFile getLocalByEntry(@NotNull VirtualFile entry);
}
