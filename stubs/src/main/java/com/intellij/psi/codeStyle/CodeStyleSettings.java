// Host stand-in: the code style settings of a project (the defaults; the languages' own settings come with them).
package com.intellij.psi.codeStyle;

public class CodeStyleSettings {
  /** Whether a page adds imports to its last import directive, comma-separated, rather than in a new one. */
  public boolean JSP_PREFER_COMMA_SEPARATED_IMPORT_LIST;
}
