// Host stand-in: the kinds of web browsers the host knows.
package com.intellij.ide.browsers;

import org.jetbrains.annotations.NotNull;

public enum BrowserFamily {
  CHROME("Chrome", "chromium"),
  FIREFOX("Firefox", "firefox");

  private final String myName;
  private final String myExecutionPath;

  BrowserFamily(@NotNull String name, @NotNull String executionPath) {
    myName = name;
    myExecutionPath = executionPath;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  /** The executable that starts a browser of this family when no other path is set. */
  @NotNull
  public String getExecutionPath() {
    return myExecutionPath;
  }
}
