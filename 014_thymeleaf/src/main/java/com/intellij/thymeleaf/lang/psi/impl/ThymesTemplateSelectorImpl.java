/*
 * Wraps a template selector node and returns its path selector child, found by type among the
 * direct children, or null when the selector holds none.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.thymeleaf.lang.psi.ThymesPathTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateSelector;

import org.jetbrains.annotations.Nullable;

public class ThymesTemplateSelectorImpl extends ThymeleafPsiCompositeElementImpl implements ThymesTemplateSelector {

  public ThymesTemplateSelectorImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable ThymesPathTemplateSelector getPathTemplateSelector() {
    return findChildByClass(ThymesPathTemplateSelector.class);
  }
}
