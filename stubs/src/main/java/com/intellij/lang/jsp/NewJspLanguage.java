// Host stand-in: the server page language.
package com.intellij.lang.jsp;

import com.intellij.lang.Language;

public class NewJspLanguage extends Language {
  public static final NewJspLanguage INSTANCE = new NewJspLanguage();

  private NewJspLanguage() {
    super("JSP");
  }
}
