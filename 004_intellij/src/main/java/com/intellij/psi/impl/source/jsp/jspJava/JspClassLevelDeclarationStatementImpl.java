package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * A declaration, &lt;%! ... %&gt; or &lt;jsp:declaration&gt;: the class members it declares are its children.
 */
public class JspClassLevelDeclarationStatementImpl extends CompositePsiElement implements JspClassLevelDeclarationStatement {
  public JspClassLevelDeclarationStatementImpl() {
    super(JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT);
  }
}
