/*
 * PSI node for a template fragment parameter name; each accessor finds an optional child by type
 * and returns null when it is absent. accept sends Thymeleaf visitors to
 * visitTemplateFragmentParamName and hands any other visitor to the default handling.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.thymeleaf.lang.psi.ThymesElExpression;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateFragmentParamName;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateParamName;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitializer;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymesTemplateFragmentParamNameImpl extends ThymeleafPsiCompositeElementImpl implements ThymesTemplateFragmentParamName {

  public ThymesTemplateFragmentParamNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(final @NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ThymesVisitor) {
      ((ThymesVisitor)visitor).visitTemplateFragmentParamName(this);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  public @Nullable ThymesElExpression getElExpression() {
    // When several children match the type, findChildByClass returns the first of them.
    return findChildByClass(ThymesElExpression.class);
  }

  @Override
  public @Nullable ThymesTemplateParamName getTemplateParamName() {
    return findChildByClass(ThymesTemplateParamName.class);
  }

  @Override
  public @Nullable ThymesVariableInitializer getVariableInitializer() {
    return findChildByClass(ThymesVariableInitializer.class);
  }

}
