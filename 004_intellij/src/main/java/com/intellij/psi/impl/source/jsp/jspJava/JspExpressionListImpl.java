package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * The arguments of a call a tag stands for.
 */
public class JspExpressionListImpl extends CompositePsiElement implements PsiElement {
  public JspExpressionListImpl() {
    super(JspElementTypeEx.JSP_EXPRESSION_LIST);
  }
}
