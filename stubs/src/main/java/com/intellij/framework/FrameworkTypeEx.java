// Host stand-in: a framework the host can detect and set up (extension point framework.type).
package com.intellij.framework;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class FrameworkTypeEx {
  private final String myId;

  protected FrameworkTypeEx(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public abstract String getPresentableName();

  @NotNull
  public abstract Icon getIcon();

  /** The group the framework is listed under; null for none. */
  @org.jetbrains.annotations.Nullable
  public FrameworkGroup<?> getParentGroup() {
    return null;
  }
}
