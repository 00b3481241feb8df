// Host stand-in: parses URLs; a text without a scheme is a local file path.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class Urls {
  /** Parses a URL as the host's settings write it: "scheme://authority/path" or a local path. */
  @NotNull
  public static Url newFromIdea(@NotNull CharSequence url) {
    String text = url.toString();
    int schemeEnd = text.indexOf("://");
    if (schemeEnd < 0) return new UrlImpl("file", "", text.replace('\\', '/'));
    String scheme = text.substring(0, schemeEnd);
    String rest = text.substring(schemeEnd + 3);
    int pathStart = rest.indexOf('/');
    return pathStart < 0 ? new UrlImpl(scheme, rest, "") : new UrlImpl(scheme, rest.substring(0, pathStart), rest.substring(pathStart));
  }

  private static final class UrlImpl implements Url {
    private final String myScheme;
    private final String myAuthority;
    private final String myPath;

    UrlImpl(@NotNull String scheme, @NotNull String authority, @NotNull String path) {
      myScheme = scheme;
      myAuthority = authority;
      myPath = path;
    }

    @Nullable
    @Override
    public String getScheme() {
      return myScheme;
    }

    @Nullable
    @Override
    public String getAuthority() {
      return myAuthority;
    }

    @NotNull
    @Override
    public String getPath() {
      return myPath;
    }

    @Override
    public boolean isInLocalFileSystem() {
      return "file".equals(myScheme);
    }

    @NotNull
    @Override
    public String toExternalForm() {
      return myScheme + "://" + myAuthority + myPath;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof UrlImpl other && myScheme.equals(other.myScheme) && myAuthority.equals(other.myAuthority) && myPath.equals(other.myPath);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myScheme, myAuthority, myPath);
    }

    @Override
    public String toString() {
      return toExternalForm();
    }
  }
}
