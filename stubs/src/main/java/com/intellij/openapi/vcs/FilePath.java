// Host stand-in: the path of a file under version control, which may not exist any more.
package com.intellij.openapi.vcs;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class FilePath {
  private final File myFile;
  private final boolean myDirectory;

  public FilePath(@NotNull File file, boolean directory) {
    myFile = file;
    myDirectory = directory;
  }

  /** The path with '/' separators. */
  @NotNull
  public String getPath() {
    return myFile.getPath().replace(File.separatorChar, '/');
  }

  public boolean isDirectory() {
    return myDirectory;
  }

  @NotNull
  public File getIOFile() {
    return myFile;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return LocalFileSystem.getInstance().findFileByIoFile(myFile);
  }
}
