/*
 * Wraps a static selection node and hands out the select expression under it, found by type among
 * the direct children, or null when none is there.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesElStaticSelection;

import org.jetbrains.annotations.Nullable;

public class ThymesElStaticSelectionImpl extends ThymeleafPsiCompositeElementImpl implements ThymesElStaticSelection {

  public ThymesElStaticSelectionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ThymesELSelectExpression getELSelectExpression() {
    return findChildByClass(ThymesELSelectExpression.class);
  }
}
