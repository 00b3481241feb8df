// Host stand-in: an expression in parentheses.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSParenthesizedExpression extends JSExpression {
  @Nullable
  default JSExpression getInnerExpression() {
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }
}
