// Host stand-in: a binary expression (a + b): the operands are the first and the last expression among the
// children, the operation is the token between them.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface JSBinaryExpression extends JSExpression {
  @Nullable
  default JSExpression getLOperand() {
    List<JSExpression> operands = PsiTreeUtil.getChildrenOfTypeAsList(this, JSExpression.class);
    return operands.isEmpty() ? null : operands.get(0);
  }

  @Nullable
  default JSExpression getROperand() {
    List<JSExpression> operands = PsiTreeUtil.getChildrenOfTypeAsList(this, JSExpression.class);
    return operands.size() < 2 ? null : operands.get(operands.size() - 1);
  }

  @Nullable
  default IElementType getOperationSign() {
    return JSExpression.operationSign(this);
  }

  @Override
  default void accept(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSBinaryExpression(this);
    else visitor.visitElement(this);
  }
}
