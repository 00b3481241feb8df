// Host stand-in: the arguments of a Java call.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiExpressionList extends PsiElement {
  @NotNull
  PsiExpression[] getExpressions();
}
