/*
 * The arguments of a method call as expressions; the list itself is never null.
 */
package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThymesParameterList extends PsiElement {
  @NotNull
  List<ThymesElExpression> getElExpressionList();
}
