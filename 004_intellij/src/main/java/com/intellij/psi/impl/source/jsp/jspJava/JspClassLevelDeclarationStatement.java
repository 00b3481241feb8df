package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;

/**
 * A declaration of class members in a page.
 */
public interface JspClassLevelDeclarationStatement extends PsiElement {
}
