package com.intellij.psi.jsp;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.jsp.IJspElementType;

/**
 * The tokens of a page's Java view: template text, the delimiters of declarations, expressions and scriptlets, and
 * the Java code between them.
 */
public interface JspTokenType {
  IElementType JSP_TEMPLATE_DATA = new IJspElementType("JSP_TEMPLATE_DATA");
  IElementType JSP_DECLARATION_START = new IJspElementType("JSP_DECLARATION_START");
  IElementType JSP_DECLARATION_END = new IJspElementType("JSP_DECLARATION_END");
  IElementType JSP_EXPRESSION_START = new IJspElementType("JSP_EXPRESSION_START");
  IElementType JSP_EXPRESSION_END = new IJspElementType("JSP_EXPRESSION_END");
  IElementType JSP_SCRIPTLET_START = new IJspElementType("JSP_SCRIPTLET_START");
  IElementType JSP_SCRIPTLET_END = new IJspElementType("JSP_SCRIPTLET_END");
  IElementType JAVA_CODE = new IJspElementType("JAVA_CODE");
}
