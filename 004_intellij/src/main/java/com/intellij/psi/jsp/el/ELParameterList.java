package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call, in parentheses.
 */
public interface ELParameterList extends PsiElement {
  @NotNull
  List<ELExpression> getELExpressionList();

  @NotNull
  ELExpression[] getParameters();
}
