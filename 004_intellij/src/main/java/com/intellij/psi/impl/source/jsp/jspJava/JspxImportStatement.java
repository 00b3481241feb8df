package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiImportStatement;

/**
 * One import of a page directive's import attribute.
 */
public interface JspxImportStatement extends PsiImportStatement {
}
