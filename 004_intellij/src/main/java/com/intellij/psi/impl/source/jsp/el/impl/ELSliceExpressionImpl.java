/*
 * A PSI element for an indexing expression in an expression-language tree; it adds nothing beyond
 * the base element.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELSliceExpression;

import org.jetbrains.annotations.NotNull;

/**
 * a[b].
 */
public class ELSliceExpressionImpl extends ELElementImpl implements ELSliceExpression {
  public ELSliceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }
}
