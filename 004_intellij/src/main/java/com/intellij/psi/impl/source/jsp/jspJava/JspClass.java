package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiClass;
import com.intellij.psi.jsp.JspFile;

/**
 * The class a page compiles to, as the Java view shows it.
 */
public interface JspClass extends PsiClass {
  JspHolderMethod getHolderMethod();

  JspFile getJspxFile();
}
