// Host stand-in: converts local paths to the URL form kept in settings and back.
package com.intellij.execution;

import org.jetbrains.annotations.Nullable;

public class ExternalizablePath {
  private static final String PREFIX = "file://";

  public static String urlValue(@Nullable String localPath) {
    if (localPath == null || localPath.trim().isEmpty()) return "";
    return com.intellij.openapi.vfs.VfsUtilCore.pathToUrl(localPath.trim());
  }

  public static String localPathValue(@Nullable String url) {
    if (url == null || url.trim().isEmpty()) return "";
    String path = url.trim();
    if (path.startsWith(PREFIX)) path = path.substring(PREFIX.length());
    return path.replace('/', java.io.File.separatorChar);
  }
}
