package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * A call a tag stands for in the Java view.
 */
public class JspMethodCallImpl extends CompositePsiElement implements PsiElement {
  public JspMethodCallImpl() {
    super(JspElementTypeEx.JSP_METHOD_CALL);
  }
}
