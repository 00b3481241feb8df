/*
 * Holds the arguments of a method call as its direct expression children. getElExpressionList
 * returns them in source order, and an empty list for a call written with no arguments.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesParameterList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThymesParameterListImpl extends ThymeleafPsiCompositeElementImpl implements ThymesParameterList {

  public ThymesParameterListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<ThymesElExpression> getElExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesElExpression.class);
  }
}
