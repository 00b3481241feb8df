/*
 * Tree node of an iteration, split into its declared variables and the iterated expression, both
 * found by type among its direct children.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterateExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterateVariables;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymesIterateExpressionImpl extends ThymesElExpressionImpl implements ThymesIterateExpression {

  public ThymesIterateExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ThymesIterateVariables getIterateVariables() {
    return findChildByClass(ThymesIterateVariables.class);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    // This is null when the iteration has no expression child, so anything that derives element
    // types from it must allow for a missing source.
    return findChildByClass(ThymesElExpression.class);
  }
}
