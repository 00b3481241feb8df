package com.intellij.lang.jsp;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a page's Java view from its tokens: the page class, its holder method and the method's body, in which
 * template text is a template statement, a declaration a class-level declaration statement, an expression an
 * expression statement and a scriptlet a block statement (the Java code inside stays one token).
 */
public class JspJavaParser {
  private JspJavaParser() {
  }

  public static void parse(@NotNull PsiBuilder builder) {
    final PsiBuilder.Marker jspClass = builder.mark();
    final PsiBuilder.Marker holder = builder.mark();
    final PsiBuilder.Marker body = builder.mark();
    while (!builder.eof()) {
      final IElementType type = builder.getTokenType();
      if (type == JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER) {
        statement(builder, JspElementTypeEx.JSP_TEMPLATE_STATEMENT, null);
      }
      else if (type == JspElementTypeEx.JSP_DECLARATION_START_WRAPPER) {
        statement(builder, JspElementTypeEx.JSP_CLASS_LEVEL_DECLARATION_STATEMENT, JspElementTypeEx.JSP_DECLARATION_END_WRAPPER);
      }
      else if (type == JspElementTypeEx.JSP_EXPRESSION_START_WRAPPER) {
        statement(builder, JspElementTypeEx.JSP_EXPRESSION_STATEMENT, JspElementTypeEx.JSP_EXPRESSION_END_WRAPPER);
      }
      else if (type == JspTokenType.JSP_SCRIPTLET_START) {
        statement(builder, JspElementTypeEx.JSP_BLOCK_STATEMENT, JspTokenType.JSP_SCRIPTLET_END);
      }
      else {
        builder.error("unexpected " + type);
        builder.advanceLexer();
      }
    }
    body.done(JspElementTypeEx.JSP_CODE_BLOCK);
    holder.done(JspElementTypeEx.HOLDER_METHOD);
    jspClass.done(JspElementTypeEx.JSP_CLASS);
  }

  /** One statement: its first token, the code up to the end delimiter and that delimiter (when it has one). */
  private static void statement(PsiBuilder builder, IElementType statementType, IElementType end) {
    final PsiBuilder.Marker statement = builder.mark();
    builder.advanceLexer();
    if (end != null) {
      while (!builder.eof() && builder.getTokenType() != end) builder.advanceLexer();
      if (builder.getTokenType() == end) builder.advanceLexer();
      else builder.error("unclosed " + statementType);
    }
    statement.done(statementType);
  }
}
