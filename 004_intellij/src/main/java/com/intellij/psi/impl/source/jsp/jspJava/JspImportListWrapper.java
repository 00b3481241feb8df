package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * Where the page imports stand in the Java view.
 */
public class JspImportListWrapper extends CompositePsiElement implements PsiElement {
  public JspImportListWrapper() {
    super(JspElementTypeEx.JSP_IMPORT_LIST_WRAPPER);
  }
}
