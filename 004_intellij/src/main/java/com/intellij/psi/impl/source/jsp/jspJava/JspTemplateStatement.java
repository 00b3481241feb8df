package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;

/**
 * Template text of the page in its Java view.
 */
public interface JspTemplateStatement extends PsiElement {
}
