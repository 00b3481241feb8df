// Host stand-in: a group of frameworks shown together in the framework support dialog.
package com.intellij.framework;

import org.jetbrains.annotations.NotNull;

public abstract class FrameworkGroup<V> {
  private final String myId;

  protected FrameworkGroup(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public abstract String getPresentableName();
}
