package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * Template text standing as a comment in the Java view.
 */
public class JspJavaCommentImpl extends CompositePsiElement implements JspJavaComment {
  public JspJavaCommentImpl() {
    super(JspElementTypeEx.JSP_TEMPLATE_EXPRESSION);
  }
}
