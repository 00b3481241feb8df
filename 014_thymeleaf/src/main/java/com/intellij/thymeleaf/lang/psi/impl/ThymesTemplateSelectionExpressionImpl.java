/*
 * Node for a template selection expression. It returns the template selector among its direct
 * children, or null when none is there, while its type comes from the general expression node.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelectionExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelector;

import org.jetbrains.annotations.Nullable;

public class ThymesTemplateSelectionExpressionImpl extends ThymesElExpressionImpl implements ThymesTemplateSelectionExpression {

  public ThymesTemplateSelectionExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ThymesTemplateSelector getTemplateSelector() {
    return findChildByClass(ThymesTemplateSelector.class);
  }
}
