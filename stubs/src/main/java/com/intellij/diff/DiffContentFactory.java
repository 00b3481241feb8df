// Host stand-in: makes the contents of comparisons from files and bytes.
package com.intellij.diff;

import com.intellij.diff.contents.DiffContent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiffContentFactory {
  private static final DiffContentFactory ourInstance = new DiffContentFactory();

  /** A file's content. */
  public static class FileContent implements DiffContent {
    public final VirtualFile file;

    FileContent(@NotNull VirtualFile file) {
      this.file = file;
    }
  }

  /** Bytes of a file of the given name. */
  public static class BytesContent implements DiffContent {
    public final byte[] bytes;
    public final String fileName;

    BytesContent(@NotNull byte[] bytes, @NotNull String fileName) {
      this.bytes = bytes;
      this.fileName = fileName;
    }
  }

  @NotNull
  public static DiffContentFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public DiffContent create(@Nullable Project project, @NotNull VirtualFile file) {
    // Only wraps the file in this stub, whereas the platform's factory builds document content
    // from text files.
    return new FileContent(file);
  }

  @NotNull
  public DiffContent createFromBytes(@Nullable Project project, @NotNull byte[] content, @NotNull String fileName) {
    return new BytesContent(content, fileName);
  }
}
