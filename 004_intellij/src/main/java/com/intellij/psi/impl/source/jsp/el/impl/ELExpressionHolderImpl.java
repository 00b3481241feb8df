/*
 * Represents a ${...} or #{...} holder node and tells which opening token began it.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELTokenType;

import org.jetbrains.annotations.NotNull;

/**
 * A ${...} or #{...} with its expression.
 */
public class ELExpressionHolderImpl extends ELElementImpl implements ELExpressionHolder {
  public ELExpressionHolderImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean isJSFELHolder() {
    // ELParser.parseHolder opens the holder marker before consuming the opening token, so the
    // first child is that ${ or #{ token.
    return getNode().getFirstChildNode().getElementType() == ELTokenType.JSP_EL_JSF_EXPRESSION_START;
  }

  @Override
  public void accept(@NotNull ELElementVisitor visitor) {
    // Holder visitors get the holder-specific visit instead of ELElementImpl's generic
    // visitElement.
    visitor.visitELExpressionHolder(this);
  }
}
