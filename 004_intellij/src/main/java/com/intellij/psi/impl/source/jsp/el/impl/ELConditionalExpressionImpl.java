/*
 * Gives positional access to the condition and branches of a conditional node built by
 * ELParser.parseExpression.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELConditionalExpression;
import com.intellij.psi.jsp.el.ELExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * c ? a : b.
 */
public class ELConditionalExpressionImpl extends ELElementImpl implements ELConditionalExpression {
  public ELConditionalExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public ELExpression getCondition() {
    return item(0);
  }

  @Override
  public ELExpression getThen() {
    return item(1);
  }

  @Override
  public ELExpression getElse() {
    return item(2);
  }

  /**
   * Counts only expression children, in order, skipping '?' and ':'. For a ? b : with no else
   * there are two expressions, so index 2 gives null.
   */
  private ELExpression item(int index) {
    final List<ELExpression> list = getELExpressionList();
    return index < list.size() ? list.get(index) : null;
  }
}
