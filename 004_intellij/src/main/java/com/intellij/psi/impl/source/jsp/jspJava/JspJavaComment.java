package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;

/**
 * Template text standing as a comment in the Java view.
 */
public interface JspJavaComment extends PsiElement {
}
