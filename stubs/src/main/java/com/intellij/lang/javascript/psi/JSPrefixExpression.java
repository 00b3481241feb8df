// Host stand-in: a prefix expression (++a, !a).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.Nullable;

public interface JSPrefixExpression extends JSExpression {
  /** The operation is the first token among the children that is not the operand. */
  @Nullable
  default IElementType getOperationSign() {
    return JSExpression.operationSign(this);
  }
}
