// Host stand-in: the revision of a file as it is now on disk.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;

public class CurrentContentRevision implements ContentRevision {
  protected FilePath myFile;

  public CurrentContentRevision(@NotNull FilePath file) {
    myFile = file;
  }

  @NotNull
  @Override
  public FilePath getFile() {
    return myFile;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return myFile.getVirtualFile();
  }

  /** The text of the file now; null when there is no such file. */
  @Nullable
  public String getContent() throws IOException {
    VirtualFile file = getVirtualFile();
    return file == null ? null : new String(file.contentsToByteArray(), file.getCharset());
  }

  @NotNull
  public VcsRevisionNumber getRevisionNumber() {
    return VcsRevisionNumber.NULL;
  }
}
