package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.Nullable;

public interface ThymesELSelectExpression extends ThymesElExpression {
  /**
   * The expression before the dot.
   */
  @Nullable
  ThymesElExpression getFrom();

  /**
   * The expression after the dot.
   */
  @Nullable
  ThymesElExpression getField();
}
