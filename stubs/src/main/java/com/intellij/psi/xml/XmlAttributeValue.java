// Host stand-in: the quoted value of an XML attribute.
package com.intellij.psi.xml;

import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;

public interface XmlAttributeValue extends XmlElement, PsiLanguageInjectionHost {
  /** The value without quotes. */
  @NotNull
  String getValue();
}
