package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * An expression, &lt;%= ... %&gt;, printed by the holder method.
 */
public class JspExpressionStatementImpl extends CompositePsiElement implements PsiElement {
  public JspExpressionStatementImpl() {
    super(JspElementTypeEx.JSP_EXPRESSION_STATEMENT);
  }
}
