// Host stand-in: what a debugger adds to the core's views: member names and object presentations.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XValueNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.ObjectValue;

import javax.swing.Icon;

public interface DebuggerViewSupport {
  @NotNull
  default String normalizeMemberName(@NotNull String name) {
    return name;
  }

  default void computeObjectPresentation(@NotNull ObjectValue value, @NotNull Variable variable, @NotNull XValueNode node, @Nullable Icon icon) {
    String text = value.getValueString();
    node.setPresentation(icon, value.getClassName(), text == null ? "" : text, true);
  }
}
