// Host stand-in: the syntax highlighters registered in plugin.xml (lang.syntaxHighlighter), by language.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public class LanguageSyntaxHighlighters extends LanguageExtension<SyntaxHighlighter> {
  public static final LanguageSyntaxHighlighters INSTANCE = new LanguageSyntaxHighlighters();

  private LanguageSyntaxHighlighters() {
    super("com.intellij.lang.syntaxHighlighter");
  }
}
