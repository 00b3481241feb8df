// Host stand-in: a statement made of one expression.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSExpressionStatement extends JSStatement {
  @Nullable
  default JSExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }
}
