// Host stand-in: the quoted value of an XML attribute.
package com.intellij.psi.xml;

import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;

public interface XmlAttributeValue extends XmlElement, PsiLanguageInjectionHost {
  /** The value without quotes. */
  @NotNull
  String getValue();

  /** The range of the value without its quotes in the file's text. */
  @NotNull
  default com.intellij.openapi.util.TextRange getValueTextRange() {
    com.intellij.openapi.util.TextRange range = getTextRange();
    return range == null ? com.intellij.openapi.util.TextRange.EMPTY_RANGE : com.intellij.openapi.util.TextRange.from(range.getStartOffset() + 1, getValue().length());
  }
}
