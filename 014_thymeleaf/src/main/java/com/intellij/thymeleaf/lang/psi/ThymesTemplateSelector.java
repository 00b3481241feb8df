/*
 * A selector that may hold a path selector of template names, or null.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ThymesTemplateSelector extends PsiElement {
  @Nullable
  ThymesPathTemplateSelector getPathTemplateSelector();
}
