package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

/**
 * The body of the holder method: the page in order.
 */
public class JspCodeBlockImpl extends CompositePsiElement implements PsiCodeBlock {
  public JspCodeBlockImpl() {
    super(JspElementTypeEx.JSP_CODE_BLOCK);
  }

  @Override
  public PsiElement getFirstBodyElement() {
    return getFirstChild();
  }
}
