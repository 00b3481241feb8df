// Host stand-in: a URL as the host keeps it: scheme, authority and path.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Url {
  @Nullable
  String getScheme();

  @Nullable
  String getAuthority();

  @NotNull
  String getPath();

  /** A file URL (or a bare path). */
  boolean isInLocalFileSystem();

  @NotNull
  String toExternalForm();
}
