/*
 * Wraps a bracketed list node built by ELParser.parsePrimary and reports its type class through
 * ELParserUtil.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELExpression;

import org.jetbrains.annotations.NotNull;

/**
 * [a, b]: a list.
 */
public class ELListConstructionExpressionImpl extends ELElementImpl implements ELExpression {
  public ELListConstructionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public Class getTypeClass() {
    return ELParserUtil.getTypeClass(this);
  }
}
