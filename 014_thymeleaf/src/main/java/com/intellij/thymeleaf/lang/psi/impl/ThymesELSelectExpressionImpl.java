/*
 * Splits a select expression node into its source and its selected field by the order of its
 * direct expression children, where the first child is the source and the second is the field.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;

import org.jetbrains.annotations.Nullable;

public class ThymesELSelectExpressionImpl extends ThymesElExpressionImpl implements ThymesELSelectExpression {

  public ThymesELSelectExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ThymesElExpression getFrom() {
    ThymesElExpression[] expressions = findChildrenByClass(ThymesElExpression.class);
    return expressions.length > 0 ? expressions[0] : null;
  }

  @Override
  public @Nullable ThymesElExpression getField() {
    ThymesElExpression[] expressions = findChildrenByClass(ThymesElExpression.class);
    // With fewer than two expression children the field is null, and a third or later child is
    // never returned by either method.
    return expressions.length > 1 ? expressions[1] : null;
  }
}
