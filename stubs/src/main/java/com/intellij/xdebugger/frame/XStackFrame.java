// Host stand-in: a frame of an execution stack.
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;
import org.jetbrains.annotations.Nullable;

public abstract class XStackFrame {
  @Nullable
  public XSourcePosition getSourcePosition() {
    return null;
  }
}
