/*
 * Supertype of the expression elements; getType gives the expression's type, or null.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

public interface ThymesElExpression extends PsiElement {
  @Nullable
  PsiType getType();
}
