/*
 * Pairs the iteration variables, which are always present, with the expression iterated over,
 * which may be absent and then reads as null.
 */
package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThymesIterateExpression extends ThymesElExpression {
  @NotNull
  ThymesIterateVariables getIterateVariables();

  /**
   * The expression iterated over, after the ':'.
   */
  @Nullable
  ThymesElExpression getElExpression();
}
