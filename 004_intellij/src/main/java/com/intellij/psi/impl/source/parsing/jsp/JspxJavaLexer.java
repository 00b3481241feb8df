package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.pom.java.LanguageLevel;

import org.jetbrains.annotations.NotNull;

/**
 * The Java view tokens of a page in the XML syntax: &lt;jsp:declaration&gt;, &lt;jsp:expression&gt; and
 * &lt;jsp:scriptlet&gt;.
 */
public class JspxJavaLexer extends JspJavaLexerBase {
  public JspxJavaLexer(@NotNull CharSequence text, @NotNull LanguageLevel languageLevel) {
    super(new String[]{"<jsp:declaration>", "<jsp:expression>", "<jsp:scriptlet>"},
          new String[]{"</jsp:declaration>", "</jsp:expression>", "</jsp:scriptlet>"}, languageLevel);
  }
}
