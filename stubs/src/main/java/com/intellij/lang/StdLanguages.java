// Host stand-in: the languages every edition of the host knows.
package com.intellij.lang;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;

public class StdLanguages {
  public static final Language JAVA = JavaLanguage.INSTANCE;
  public static final Language JSP = NewJspLanguage.INSTANCE;
  public static final Language JSPX = JSPXLanguage.INSTANCE;
  public static final Language XML = com.intellij.lang.xml.XMLLanguage.INSTANCE;
}
