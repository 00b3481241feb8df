// Host stand-in: a call (the called expression and the arguments).
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSCallExpression extends JSExpression {
  @Nullable
  JSExpression getMethodExpression();

  @NotNull
  JSExpression[] getArguments();

  /** The argument list among the children. */
  @Nullable
  default JSArgumentList getArgumentList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, JSArgumentList.class);
  }

  /** require("…"): a call of the unqualified name require with one string argument. */
  default boolean isRequireCall() {
    JSExpression method = getMethodExpression();
    JSExpression[] arguments = getArguments();
    return method instanceof JSReferenceExpression && "require".equals(((JSReferenceExpression)method).getReferenceName()) &&
           ((JSReferenceExpression)method).getQualifier() == null &&
           arguments.length == 1 && arguments[0] instanceof JSLiteralExpression && ((JSLiteralExpression)arguments[0]).isQuotedLiteral();
  }

  @Override
  default void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSCallExpression(this);
    else visitor.visitElement(this);
  }
}
