// Host stand-in: an export default declaration: the expression it exports, and the name when that is a name.
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSExportAssignment extends JSStatement {
  @Nullable
  default JSExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  /** The exported name's text when the expression is a reference. */
  @Nullable
  default String getInitializerReference() {
    JSExpression expression = getExpression();
    return expression instanceof JSReferenceExpression ? expression.getText() : null;
  }
}
