// Host stand-in: the text attribute keys of the expression language support.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Each key is created by name alone, so none has a fallback key.
 */
public class ELHighlighter {
  public static final TextAttributesKey EL_BACKGROUND = TextAttributesKey.createTextAttributesKey("EL_BACKGROUND");
  public static final TextAttributesKey EL_BOUNDS = TextAttributesKey.createTextAttributesKey("EL_BOUNDS");
  public static final TextAttributesKey EL_IDENT = TextAttributesKey.createTextAttributesKey("EL_IDENT");
  public static final TextAttributesKey EL_STRING = TextAttributesKey.createTextAttributesKey("EL_STRING");
  public static final TextAttributesKey EL_NUMBER = TextAttributesKey.createTextAttributesKey("EL_NUMBER");
  public static final TextAttributesKey EL_KEYWORD = TextAttributesKey.createTextAttributesKey("EL_KEYWORD");
  public static final TextAttributesKey EL_DOT = TextAttributesKey.createTextAttributesKey("EL_DOT");
  public static final TextAttributesKey EL_COMMA = TextAttributesKey.createTextAttributesKey("EL_COMMA");
  public static final TextAttributesKey EL_PARENTHS = TextAttributesKey.createTextAttributesKey("EL_PARENTHS");
  public static final TextAttributesKey EL_BRACKETS = TextAttributesKey.createTextAttributesKey("EL_BRACKETS");
}
