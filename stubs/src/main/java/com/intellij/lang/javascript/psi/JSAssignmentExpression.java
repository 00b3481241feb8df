// Host stand-in: an assignment (a = b): its left side defines the name.
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSAssignmentExpression extends JSBinaryExpression {
  @Nullable
  default JSDefinitionExpression getDefinitionExpression() {
    JSExpression left = getLOperand();
    return left instanceof JSDefinitionExpression ? (JSDefinitionExpression)left : null;
  }
}
