// Host stand-in: patterns of Java elements.
package com.intellij.patterns;

import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;

public class PsiJavaPatterns {
  @NotNull
  public static PsiElementPattern<PsiLiteralExpression> literalExpression() {
    return new PsiElementPattern<>(PsiLiteralExpression.class);
  }
}
