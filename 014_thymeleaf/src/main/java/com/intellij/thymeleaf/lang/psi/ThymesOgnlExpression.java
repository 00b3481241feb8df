/*
 * Wraps one inner expression, which getElExpression returns, or null when it is absent.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesOgnlExpression extends ThymesElExpression {
  @Nullable
  ThymesElExpression getElExpression();
}
