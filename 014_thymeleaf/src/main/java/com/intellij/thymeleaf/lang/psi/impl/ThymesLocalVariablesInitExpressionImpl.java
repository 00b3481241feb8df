/*
 * Tree node for a group of local variable definitions. It returns each definition, taken as the
 * direct variable-init children in source order, in a list that is empty rather than null when
 * there are none.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesLocalVariablesInitExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThymesLocalVariablesInitExpressionImpl extends ThymesElExpressionImpl implements ThymesLocalVariablesInitExpression {

  public ThymesLocalVariablesInitExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<ThymesVariableInitExpression> getVariableInitExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesVariableInitExpression.class);
  }
}
