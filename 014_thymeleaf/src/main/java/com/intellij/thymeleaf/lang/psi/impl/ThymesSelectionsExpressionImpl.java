/*
 * Node for a selection expression whose inner expression is its first direct expression child,
 * returned as null when the node holds none.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesSelectionsExpression;

import org.jetbrains.annotations.Nullable;

public class ThymesSelectionsExpressionImpl extends ThymesElExpressionImpl implements ThymesSelectionsExpression {

  public ThymesSelectionsExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }
}
