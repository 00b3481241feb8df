// Host stand-in: a value shown in the debugger's trees; computes its presentation into a node.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValue {
  public abstract void computePresentation(@NotNull XValueNode node);
}
