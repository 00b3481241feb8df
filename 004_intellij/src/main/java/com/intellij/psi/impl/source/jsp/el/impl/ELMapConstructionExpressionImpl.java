/*
 * Wraps a braced node that ELParser.parsePrimary marked as a map because at least one item had a
 * colon.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELExpression;

import org.jetbrains.annotations.NotNull;

/**
 * {k: v}: a map.
 */
public class ELMapConstructionExpressionImpl extends ELElementImpl implements ELExpression {
  public ELMapConstructionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public Class getTypeClass() {
    return ELParserUtil.getTypeClass(this);
  }
}
