// Host stand-in: helpers for paths with '/' or '\' separators.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class PathUtil {
  private PathUtil() {
  }

  /** The last segment: "/a/b/c.js" gives "c.js". */
  @NotNull
  public static String getFileName(@NotNull String path) {
    String trimmed = trimSeparators(path);
    int index = Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\'));
    return trimmed.substring(index + 1);
  }

  /** All but the last segment: "/a/b/c.js" gives "/a/b"; a single segment gives "". */
  @NotNull
  public static String getParentPath(@NotNull String path) {
    String trimmed = trimSeparators(path);
    int index = Math.max(trimmed.lastIndexOf('/'), trimmed.lastIndexOf('\\'));
    return index <= 0 ? (index == 0 ? trimmed.substring(0, 1) : "") : trimmed.substring(0, index);
  }

  /** The path with "." and ".." segments resolved, with '/' separators. */
  @NotNull
  public static String getCanonicalPath(@NotNull String path) {
    return com.intellij.openapi.util.io.FileUtil.toCanonicalPath(path);
  }

  private static String trimSeparators(String path) {
    int end = path.length();
    while (end > 1 && (path.charAt(end - 1) == '/' || path.charAt(end - 1) == '\\')) end--;
    return path.substring(0, end);
  }
}
