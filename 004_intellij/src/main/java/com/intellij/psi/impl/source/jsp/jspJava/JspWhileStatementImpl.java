package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * A loop a custom tag stands for in the Java view.
 */
public class JspWhileStatementImpl extends CompositePsiElement implements PsiElement {
  public JspWhileStatementImpl() {
    super(JspElementTypeEx.JSP_WHILE_STATEMENT);
  }
}
