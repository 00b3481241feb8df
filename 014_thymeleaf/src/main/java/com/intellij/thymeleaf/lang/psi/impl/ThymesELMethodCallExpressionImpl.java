/*
 * Gives the tree node of a method call its parts, the called expression, its method part and the
 * argument list, each found among the node's direct children by type. getMethod builds on
 * getElExpression and, for a select expression, goes one level further to its field.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesParameterList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymesELMethodCallExpressionImpl extends ThymesElExpressionImpl implements ThymesELMethodCallExpression {

  public ThymesELMethodCallExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ThymesElExpression getElExpression() {
    return findChildByClass(ThymesElExpression.class);
  }

  /**
   * The called expression itself, or the field of a select expression: "getName" in "user.getName()".
   */
  @Override
  public @Nullable ThymesElExpression getMethod() {
    ThymesElExpression expression = getElExpression();
    // Any other callee, such as a bare name, comes back unchanged, and the result is null only
    // when there is no expression child to start from.
    return expression instanceof ThymesELSelectExpression ? ((ThymesELSelectExpression)expression).getField() : expression;
  }

  @Override
  public @NotNull ThymesParameterList getParameterList() {
    return findChildByClass(ThymesParameterList.class);
  }
}
