package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;
import com.intellij.thymeleaf.lang.ThymeleafParserUtil;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;

import org.jetbrains.annotations.Nullable;

/**
 * Element of an expression node; the element of expression types without a class of their own.
 */
public class ThymesElExpressionImpl extends ThymeleafPsiCompositeElementImpl implements ThymesElExpression {

  public ThymesElExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiType getType() {
    return ThymeleafParserUtil.getType(this);
  }
}
