/*
 * Tree node for a template fragment expression that exposes the names of its fragment parameters.
 * They are the direct parameter-name children in source order, in a list that is empty when the
 * fragment declares none.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentParamName;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThymesTemplateFragmentExpressionImpl extends ThymesElExpressionImpl implements ThymesTemplateFragmentExpression {

  public ThymesTemplateFragmentExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<ThymesTemplateFragmentParamName> getTemplateFragmentParamNameList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ThymesTemplateFragmentParamName.class);
  }
}
