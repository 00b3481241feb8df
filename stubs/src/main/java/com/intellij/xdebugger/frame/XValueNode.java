// Host stand-in: a node of the debugger's trees that a value sets its presentation into.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Obsolescent;

import javax.swing.Icon;

public interface XValueNode extends Obsolescent {
  void setPresentation(@Nullable Icon icon, @Nullable String type, @NotNull String value, boolean hasChildren);
}
