package com.intellij.thymeleaf.lang.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThymesELMethodCallExpression extends ThymesElExpression {
  /**
   * The expression called, e.g. "user.getName" in "user.getName()".
   */
  @NotNull
  ThymesElExpression getElExpression();

  /**
   * The name of the method called, e.g. "getName" in "user.getName()".
   */
  @Nullable
  ThymesElExpression getMethod();

  @NotNull
  ThymesParameterList getParameterList();
}
