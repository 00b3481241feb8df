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

  @NotNull
  public JspFile getJspFile() {
    return myJspFile;
  }
}
