// Host stand-in: a way to execute a run profile (Run, Debug).
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public abstract class Executor {
  @NotNull
  public abstract String getId();

  @NotNull
  public abstract String getActionName();

  @NotNull
  public String getStartActionText() {
    return getActionName();
  }

  public String getToolWindowId() {
    return getId();
  }
}
