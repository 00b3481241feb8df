// Host stand-in: a Java literal.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiLiteralExpression extends PsiExpression {
  /** The literal's value: a String for a string literal. */
  @Nullable
  Object getValue();
}
