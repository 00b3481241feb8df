package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiMethod;

/**
 * The method of the page class that the page's template text, expressions and scriptlets make up.
 */
public interface JspHolderMethod extends PsiMethod {
  PsiCodeBlock getBody();
}
