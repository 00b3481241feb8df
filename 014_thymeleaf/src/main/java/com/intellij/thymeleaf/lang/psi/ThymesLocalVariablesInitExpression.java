/*
 * An expression holding zero or more variable init expressions, returned as a non-null list.
 */
package com.intellij.thymeleaf.lang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThymesLocalVariablesInitExpression extends ThymesElExpression {
  @NotNull
  List<ThymesVariableInitExpression> getVariableInitExpressionList();
}
