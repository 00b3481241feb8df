package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A call of a method, a.m(...) or m(...).
 */
public interface ELMethodCallExpression extends ELCallExpression {
  /** What stands before the parameter list: the method name or the select naming it. */
  PsiElement getELExpression();

  ELParameterList getELParameterList();

  @Nullable
  ELExpression getQualifier();
}
