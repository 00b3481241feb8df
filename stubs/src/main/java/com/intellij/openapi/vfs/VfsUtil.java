// Host stand-in: helpers that create and write local files through the virtual file system.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtil extends VfsUtilCore {
  /** The directory at the path, made with its parents when missing. */
  @Nullable
  public static VirtualFile createDirectoryIfMissing(@NotNull String directoryPath) throws IOException {
    File directory = new File(directoryPath);
    if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("Cannot create directory " + directoryPath);
    return LocalFileSystem.getInstance().findFileByIoFile(directory);
  }

  /** The folder at the path, made with its parents when missing. */
  @NotNull
  public static VirtualFile createDirectories(@NotNull String directoryPath) throws IOException {
    VirtualFile directory = createDirectoryIfMissing(directoryPath);
    if (directory == null) throw new IOException("Cannot create directory " + directoryPath);
    return directory;
  }

  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    file.setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
  }

  /** Whether the ancestor is the file itself (unless strict) or one of its parents. */
  public static boolean isAncestor(@NotNull File ancestor, @NotNull File file, boolean strict) {
    return com.intellij.openapi.util.io.FileUtil.isAncestor(ancestor, file, strict);
  }

  @org.jetbrains.annotations.Nullable
  public static VirtualFile findFileByURL(@NotNull java.net.URL url) {
    try {
      return LocalFileSystem.getInstance().findFileByIoFile(new File(url.toURI()));
    }
    catch (java.net.URISyntaxException | IllegalArgumentException e) {
      return null;
    }
  }

  /** The part of a '/'-separated path before its last '/'; null when there is none. */
  @Nullable
  public static String getParentDir(@Nullable String url) {
    int index = url == null ? -1 : url.lastIndexOf('/');
    return index < 0 ? null : url.substring(0, index);
  }

  /** The part of a '/'-separated path after its last '/'. */
  @Nullable
  public static String extractFileName(@Nullable String url) {
    return url == null ? null : url.substring(url.lastIndexOf('/') + 1);
  }
}
