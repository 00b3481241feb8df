// Host stand-in: the extensions of a point, as an array of the point's declared type.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public class Extensions {
  @NotNull
  public static <T> T[] getExtensions(@NotNull ExtensionPointName<T> extensionPointName) {
    return extensionPointName.getExtensions();
  }
}
