// Host stand-in: a web browser the host can start: its id, name, family and executable.
package com.intellij.ide.browsers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.UUID;

/**
 * This is a final value class here, while the host's WebBrowser is abstract.
 */
public final class WebBrowser {
  private final UUID myId;
  private final BrowserFamily myFamily;
  private final String myName;
  private final String myPath;

  public WebBrowser(@NotNull UUID id, @NotNull BrowserFamily family, @NotNull String name, @Nullable String path) {
    myId = id;
    myFamily = family;
    myName = name;
    myPath = path;
  }

  @NotNull
  public UUID getId() {
    return myId;
  }

  @NotNull
  public BrowserFamily getFamily() {
    return myFamily;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public String getPath() {
    return myPath;
  }

  @Override
  public String toString() {
    return myName;
  }
}
