/*
 * One fragment parameter with three optional parts: a parameter name, an initializer and an
 * expression. Each getter may return null, and ThymesVisitor has a dedicated hook for this type.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ThymesTemplateFragmentParamName extends PsiElement {
  @Nullable
  ThymesElExpression getElExpression();

  @Nullable
  ThymesTemplateParamName getTemplateParamName();

  @Nullable
  ThymesVariableInitializer getVariableInitializer();
}
