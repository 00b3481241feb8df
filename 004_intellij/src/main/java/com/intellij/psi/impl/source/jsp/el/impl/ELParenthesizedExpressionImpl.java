/*
 * Wraps a node that ELParser.parsePrimary builds from '(', the inner expression and ')'.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELExpression;

import org.jetbrains.annotations.NotNull;

/**
 * (e).
 */
public class ELParenthesizedExpressionImpl extends ELElementImpl implements ELExpression {
  public ELParenthesizedExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
