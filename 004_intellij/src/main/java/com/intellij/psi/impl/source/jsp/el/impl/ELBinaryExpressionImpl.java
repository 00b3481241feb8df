/*
 * Exposes the operator of a binary node, which ELParser.parseBinary builds as left operand,
 * operator token and right operand.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Two operands joined by an operator token.
 */
public class ELBinaryExpressionImpl extends ELElementImpl implements ELBinaryExpression {
  public ELBinaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public IElementType getOperationSign() {
    // Takes the first direct child that is neither an expression nor blank. For a - b - c the
    // outer node's children are (a - b), '-' and c, so the outer '-' is found; null when there is
    // no such child.
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (!(child.getPsi() instanceof ELExpression) && child.getText().trim().length() > 0) return child.getElementType();
    }
    return null;
  }
}
