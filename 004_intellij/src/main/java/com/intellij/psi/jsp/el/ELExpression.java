package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

/**
 * An expression of the expression language.
 */
public interface ELExpression extends PsiElement {
}
