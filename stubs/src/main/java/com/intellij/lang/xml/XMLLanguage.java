// Host stand-in: the XML language.
package com.intellij.lang.xml;

import com.intellij.lang.Language;

public class XMLLanguage extends Language {
  public static final XMLLanguage INSTANCE = new XMLLanguage();

  /**
   * Private, unlike the platform, where HTMLLanguage extends XMLLanguage.
   */
  private XMLLanguage() {
    super(null, "XML", "text/xml", "application/xml");
  }
}
