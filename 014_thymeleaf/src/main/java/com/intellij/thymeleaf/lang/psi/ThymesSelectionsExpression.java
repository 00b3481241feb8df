/*
 * Wraps one inner expression, returned by getElExpression, or null when absent.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesSelectionsExpression extends ThymesElExpression {
  @Nullable
  ThymesElExpression getElExpression();
}
