package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiElement;

/**
 * One ${...} or #{...}, holding an expression.
 */
public interface ELExpressionHolder extends PsiElement {
  /** Whether the holder is a deferred #{...} expression, whose members may name methods. */
  boolean isJSFELHolder();
}
