/*
 * Node for a whole OGNL expression. Its inner expression is its first direct expression child, or
 * null when nothing parsed inside it.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;

import org.jetbrains.annotations.Nullable;

public class ThymesOgnlExpressionImpl extends ThymesElExpressionImpl implements ThymesOgnlExpression {

  public ThymesOgnlExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }
}
