/*
 * Presents the page body as a fixed service method in the Java view. The name, the two parameter
 * type names and the void return are constants, while the body and containing class are read from
 * the surrounding tree on each call.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementTypeEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The service method of the page class: _jspService(request, response), whose body is the page.
 */
public class JspHolderMethodImpl extends CompositePsiElement implements JspHolderMethod {
  @NonNls private static final String HOLDER_METHOD_NAME = "_jspService";

  public JspHolderMethodImpl() {
    super(JspElementTypeEx.HOLDER_METHOD);
  }

  @Override
  public PsiCodeBlock getBody() {
    // Takes the first child of code-block type. When the tree has no such child, null is returned
    // instead of a cast failure.
    final ASTNode body = findChildByType(JspElementTypeEx.JSP_CODE_BLOCK);
    return body == null ? null : (PsiCodeBlock)body.getPsi();
  }

  @NotNull
  @Override
  public String getName() {
    return HOLDER_METHOD_NAME;
  }

  @Override
  public PsiClass getContainingClass() {
    // Only a PsiClass parent counts; any other parent gives null.
    return getParent() instanceof PsiClass ? (PsiClass)getParent() : null;
  }

  @NotNull
  @Override
  public String[] getParameterTypeNames() {
    return new String[]{"javax.servlet.http.HttpServletRequest", "javax.servlet.http.HttpServletResponse"};
  }

  @Override
  public String getReturnTypeName() {
    return "void";
  }

  /**
   * No modifier list is exposed, so callers must handle null.
   */
  @Override
  public PsiModifierList getModifierList() {
    return null;
  }

  @Override
  public String toString() {
    return "JspHolderMethod";
  }
}
