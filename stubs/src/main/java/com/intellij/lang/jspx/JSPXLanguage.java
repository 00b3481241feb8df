// Host stand-in: the XML form of the server page language.
package com.intellij.lang.jspx;

import com.intellij.lang.Language;

public class JSPXLanguage extends Language {
  public static final JSPXLanguage INSTANCE = new JSPXLanguage();

  private JSPXLanguage() {
    super("JSPX");
  }
}
