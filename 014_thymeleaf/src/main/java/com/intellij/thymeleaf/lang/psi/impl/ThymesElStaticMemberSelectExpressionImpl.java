/*
 * Tree node for a static member selection that hands out its static selection child, found by
 * type, while its expression type still comes from the general expression node.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticMemberSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticSelection;

import org.jetbrains.annotations.NotNull;

public class ThymesElStaticMemberSelectExpressionImpl extends ThymesElExpressionImpl implements ThymesElStaticMemberSelectExpression {

  public ThymesElStaticMemberSelectExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull ThymesElStaticSelection getElStaticSelection() {
    return findChildByClass(ThymesElStaticSelection.class);
  }
}
