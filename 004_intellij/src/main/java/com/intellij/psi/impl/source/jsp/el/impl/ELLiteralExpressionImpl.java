/*
 * Wraps a single literal-token node, reports its type class through ELParserUtil and routes
 * visitors to the literal visit.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELLiteralExpression;

import org.jetbrains.annotations.NotNull;

/**
 * A literal; its type class is String for the purposes of the language.
 */
public class ELLiteralExpressionImpl extends ELElementImpl implements ELLiteralExpression {
  public ELLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public Class getTypeClass() {
    return ELParserUtil.getTypeClass(this);
  }

  @Override
  public void accept(@NotNull ELElementVisitor visitor) {
    // Literal visitors get their own visit instead of the generic visitElement.
    visitor.visitELLiteralExpression(this);
  }
}
