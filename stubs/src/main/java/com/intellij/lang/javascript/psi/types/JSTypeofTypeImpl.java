// Host stand-in: the type of an expression (typeof a). The host evaluates the expression; the stand-in has no type
// evaluator, so the type evaluates to any.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeofTypeImpl extends JSSimpleTypeBaseImpl {
  private final PsiElement myExpression;

  public JSTypeofTypeImpl(@Nullable PsiElement expression, @NotNull JSTypeSource source) {
    super(source);
    myExpression = expression;
  }

  @NotNull
  public JSType evaluateType() {
    return JSAnyType.get(myExpression, false);
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    return "typeof " + (myExpression == null ? "" : myExpression.getText());
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSTypeofTypeImpl(myExpression, source);
  }
}
