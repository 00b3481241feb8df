/*
 * Tree node for a fragment parameter name. Its name is its own source text, and it never reports a
 * type, so callers always see the parameter's value type as unknown.
 */
package com.intellij.thymeleaf.lang.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;
import com.intellij.thymeleaf.lang.psi.ThymesTemplateParamName;

import org.jetbrains.annotations.Nullable;

public class ThymesTemplateParamNameImpl extends ThymeleafPsiCompositeElementImpl implements ThymesTemplateParamName {

  public ThymesTemplateParamNameImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return getText();
  }

  /**
   * A fragment parameter declares no type.
   */
  @Override
  public @Nullable PsiType getType() {
    return null;
  }
}
