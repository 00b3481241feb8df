package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * A scriptlet, &lt;% ... %&gt;: a block of statements in the holder method.
 */
public class JspBlockStatement extends CompositePsiElement implements PsiElement {
  public JspBlockStatement() {
    super(JspElementTypeEx.JSP_BLOCK_STATEMENT);
  }
}
