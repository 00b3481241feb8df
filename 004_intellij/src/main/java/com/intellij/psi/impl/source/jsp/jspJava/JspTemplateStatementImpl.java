package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * Template text of the page inside the holder method.
 */
public class JspTemplateStatementImpl extends CompositePsiElement implements JspTemplateStatement {
  public JspTemplateStatementImpl() {
    super(JspElementTypeEx.JSP_TEMPLATE_STATEMENT);
  }
}
