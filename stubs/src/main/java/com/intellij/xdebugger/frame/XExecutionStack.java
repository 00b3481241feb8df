// Host stand-in: a thread's stack of frames.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  public final String getDisplayName() {
    return myDisplayName;
  }

  /**
   * The platform's stack also computes all its frames; only the top frame can be reached here.
   */
  @Nullable
  public abstract XStackFrame getTopFrame();
}
