// Host stand-in: the version of a library; null when not known.
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.Nullable;

public class LibraryVersionProperties extends LibraryProperties {
  private final String myVersionString;

  public LibraryVersionProperties(@Nullable String versionString) {
    myVersionString = versionString;
  }

  @Nullable
  public String getVersionString() {
    return myVersionString;
  }
}
