package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parenthesized parameters of a lambda.
 */
public interface ELLambdaParameters extends PsiElement {
  @NotNull
  List<ELVariable> getELVariableList();
}
