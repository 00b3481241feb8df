/*
 * Tree node for a path-style template selector. It returns the template names it holds, taken as
 * the direct template-name children in source order, in a list that is empty rather than null when
 * none are found.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesPathTemplateSelector;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateName;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThymesPathTemplateSelectorImpl extends ThymeleafPsiCompositeElementImpl implements ThymesPathTemplateSelector {

  public ThymesPathTemplateSelectorImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<ThymesTemplateName> getTemplateNameList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesTemplateName.class);
  }
}
