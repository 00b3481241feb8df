/*
 * Tree node for the variable an iteration declares, whose name is its own source text and whose
 * type is worked out from the iterate expression that contains it.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesIterableVariable;
import com.intellij.thymeleaf.lang.psi.ThymesIterateExpression;
import com.intellij.thymeleaf.providers.contexts.ThymeleafIterateVariablesProvider;

import org.jetbrains.annotations.Nullable;

public class ThymesIterableVariableImpl extends ThymesElExpressionImpl implements ThymesIterableVariable {

  public ThymesIterableVariableImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return getText();
  }

  /**
   * The element type of the iterated expression.
   */
  @Override
  public @Nullable PsiType getType() {
    // Walks up the ancestors to the nearest iterate expression, and the provider derives the
    // element type from that whole expression. A variable outside any iterate expression has a
    // null type.
    ThymesIterateExpression iterateExpression = PsiTreeUtil.getParentOfType(this, ThymesIterateExpression.class);
    return iterateExpression != null ? ThymeleafIterateVariablesProvider.getIterateExpressionType(iterateExpression) : null;
  }
}
