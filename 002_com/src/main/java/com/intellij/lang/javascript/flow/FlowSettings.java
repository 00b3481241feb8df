package com.intellij.lang.javascript.flow;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The type checker's settings of a project: its executable (empty: the type checker is not used) and whether names
 * are resolved by its server. Made by a Builder and never changed.
 */
public final class FlowSettings {
  private final String myFlowExecutablePath;
  private final boolean myFlowResolveEnable;

  private FlowSettings(@NotNull String flowExecutablePath, boolean flowResolveEnable) {
    myFlowExecutablePath = flowExecutablePath;
    myFlowResolveEnable = flowResolveEnable;
  }

  /**
   * The executable, system-independent; "" when none is set.
   */
  @NotNull
  public String getFlowExecutablePath() {
    return myFlowExecutablePath;
  }

  public boolean getFlowResolveEnable() {
    return myFlowResolveEnable;
  }

  @NotNull
  public Builder createBuilder() {
    return new Builder().setFlowExecutablePath(myFlowExecutablePath).setFlowResolveEnable(myFlowResolveEnable);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FlowSettings)) return false;
    FlowSettings that = (FlowSettings)o;
    return myFlowResolveEnable == that.myFlowResolveEnable && myFlowExecutablePath.equals(that.myFlowExecutablePath);
  }

  @Override
  public int hashCode() {
    return myFlowExecutablePath.hashCode() * 31 + (myFlowResolveEnable ? 1 : 0);
  }

  @Override
  public String toString() {
    return "flow executable '" + myFlowExecutablePath + "', resolve " + (myFlowResolveEnable ? "enabled" : "disabled");
  }

  /**
   * Starts with no executable and resolve enabled.
   */
  public static final class Builder {
    private String myFlowExecutablePath = "";
    private boolean myFlowResolveEnable = true;

    /**
     * Trimmed and kept system-independent; null gives "".
     */
    @NotNull
    public Builder setFlowExecutablePath(String flowExecutablePath) {
      myFlowExecutablePath = FileUtil.toSystemIndependentName(StringUtil.notNullize(flowExecutablePath).trim());
      return this;
    }

    @NotNull
    public Builder setFlowResolveEnable(boolean flowResolveEnable) {
      myFlowResolveEnable = flowResolveEnable;
      return this;
    }

    @NotNull
    public FlowSettings build() {
      return new FlowSettings(myFlowExecutablePath, myFlowResolveEnable);
    }
  }
}
