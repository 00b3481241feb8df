/*
 * A PSI element for a prefix-operator expression in an expression-language tree, built on its AST
 * node.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * An operator token before its operand.
 */
public class ELUnaryExpressionImpl extends ELElementImpl implements ELUnaryExpression {
  public ELUnaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The operator's token type is not stored here; ELParserUtil finds it from this element on each
   * call.
   */
  @Override
  public IElementType getOperationSign() {
    return ELParserUtil.getOperationSign(this);
  }
}
