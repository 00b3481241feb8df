package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.jsp.JspFile;

import org.jetbrains.annotations.NotNull;

/**
 * The Java view tokens of a page in the JSP syntax: &lt;%! %&gt;, &lt;%= %&gt; and &lt;% %&gt;.
 */
public class JspJavaLexer extends JspJavaLexerBase {
  private final JspFile myJspFile;

  public JspJavaLexer(@NotNull JspFile jspFile, @NotNull LanguageLevel languageLevel) {
    super(new String[]{"<%!", "<%=", "<%"}, new String[]{"%>", "%>", "%>"}, languageLevel);
    myJspFile = jspFile;
  }

  /** A directive, &lt;%@ %&gt;, and a comment, &lt;%-- --%&gt;, open like a scriptlet but are template text. */
  @Override
  int skipText(@NotNull String text, int offset) {
    final boolean comment = text.startsWith("<%--", offset);
    if (!comment && !text.startsWith("<%@", offset)) return offset;
    final String end = comment ? "--%>" : "%>";
    final int index = text.indexOf(end, offset + (comment ? 4 : 3));
    return index < 0 ? text.length() : index + end.length();
  }

  @NotNull
  public JspFile getJspFile() {
    return myJspFile;
  }
}
