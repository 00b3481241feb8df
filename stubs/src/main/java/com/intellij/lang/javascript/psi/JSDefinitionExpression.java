// Host stand-in: the left side of an assignment that defines a name (a.b = …): the expression it wraps, and the
// right side of its assignment as initializer.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public interface JSDefinitionExpression extends JSExpression, JSPsiElementBase {
  @Nullable
  default JSExpression getExpression() {
    return PsiTreeUtil.getChildOfType(this, JSExpression.class);
  }

  /** The assigned expression. */
  @Nullable
  default JSExpression getInitializer() {
    return getInitializerOrStub();
  }

  /** The assigned expression. */
  @Nullable
  default JSExpression getInitializerOrStub() {
    PsiElement parent = getParent();
    return parent instanceof JSAssignmentExpression ? ((JSAssignmentExpression)parent).getROperand() : null;
  }

  /** The name defined: the reference name of the wrapped expression. */
  @Nullable
  @Override
  default String getName() {
    JSExpression expression = getExpression();
    return expression instanceof JSReferenceExpression ? ((JSReferenceExpression)expression).getReferenceName() : null;
  }

  /** The declared type; the stand-in evaluates no types. */
  @Nullable
  default JSType getType() {
    return null;
  }
}
