// Host stand-in: a variable shown in the debugger's trees; objects are presented through the view support.
package org.jetbrains.debugger;

import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.Value;

public class VariableView extends XNamedValue {
  private final Variable myVariable;
  private final DebuggerViewSupport myViewSupport;

  public VariableView(@NotNull Variable variable, @NotNull DebuggerViewSupport viewSupport) {
    super(viewSupport.normalizeMemberName(variable.getName()));
    myVariable = variable;
    myViewSupport = viewSupport;
  }

  @Nullable
  public Value getValue() {
    return myVariable.getValue();
  }

  @Override
  public void computePresentation(@NotNull XValueNode node) {
    Value value = myVariable.getValue();
    if (value instanceof ObjectValue) {
      myViewSupport.computeObjectPresentation((ObjectValue)value, myVariable, node, null);
    }
    else {
      String text = value == null ? null : value.getValueString();
      node.setPresentation(null, null, text == null ? "" : text, false);
    }
  }
}
