package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiImportList;

/**
 * The imports of a page, read from the import attributes of its page directives.
 */
public interface JspxImportList extends PsiImportList {
}
