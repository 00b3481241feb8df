/*
 * Lists the variables an iteration declares as the node's direct expression children in source
 * order. The list is empty, not null, when none are present.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesIterateVariables;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThymesIterateVariablesImpl extends ThymeleafPsiCompositeElementImpl implements ThymesIterateVariables {

  public ThymesIterateVariablesImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<ThymesElExpression> getElExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesElExpression.class);
  }
}
