/*
 * A PSI element for a member selection in an expression-language tree. It takes its qualifier from
 * its own expression list and leaves finding the selected name to ELParserUtil.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELVariable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * a.b: the qualifier and the selected member.
 */
public class ELSelectExpressionImpl extends ELElementImpl implements ELSelectExpression {
  public ELSelectExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public ELExpression getFrom() {
    // The first child expression is taken as the qualifier.
    final List<ELExpression> list = getELExpressionList();
    // An empty list gives null instead of an index error.
    return list.isEmpty() ? null : list.get(0);
  }

  @Override
  public ELVariable getField() {
    return ELParserUtil.getField(this);
  }
}
