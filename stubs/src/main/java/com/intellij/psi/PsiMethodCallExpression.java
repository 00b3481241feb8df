// Host stand-in: a Java method call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMethodCallExpression extends PsiExpression {
  @NotNull
  PsiExpressionList getArgumentList();

  @Nullable
  PsiMethod resolveMethod();
}
