// Host stand-in: the kinds of web browsers the host knows.
package com.intellij.ide.browsers;

import org.jetbrains.annotations.NotNull;

public enum BrowserFamily {
  CHROME("Chrome", "chromium"),
  FIREFOX("Firefox", "firefox"),
  EXPLORER("Internet Explorer", "iexplore"),
  OPERA("Opera", "opera"),
  SAFARI("Safari", "safari");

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

  /** The family's icon; the stand-in's browsers have none. */
  @org.jetbrains.annotations.Nullable
  public javax.swing.Icon getIcon() {
    return null;
  }

  /** The executable that starts a browser of this family when no other path is set. */
  @NotNull
  public String getExecutionPath() {
    return myExecutionPath;
  }
}
