package com.intellij.psi.impl.source.jsp.el;

import com.intellij.lang.Language;

/**
 * The expression language of server pages: ${...} and #{...}.
 */
public class ELLanguage extends Language {
  public static final ELLanguage INSTANCE = new ELLanguage();

  private ELLanguage() {
    super("EL");
  }
}
