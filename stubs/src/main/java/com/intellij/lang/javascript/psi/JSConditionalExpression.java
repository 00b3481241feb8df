// Host stand-in: a conditional expression (a ? b : c): the three expressions among the children.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface JSConditionalExpression extends JSExpression {
  @Nullable
  default JSExpression getCondition() {
    return part(0);
  }

  @Nullable
  default JSExpression getThen() {
    return part(1);
  }

  @Nullable
  default JSExpression getElse() {
    return part(2);
  }

  @Nullable
  private JSExpression part(int index) {
    List<JSExpression> parts = PsiTreeUtil.getChildrenOfTypeAsList(this, JSExpression.class);
    return parts.size() > index ? parts.get(index) : null;
  }

  @Override
  default void accept(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSConditionalExpression(this);
    else visitor.visitElement(this);
  }
}
