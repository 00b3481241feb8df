// Host stand-in: the content of an XML tag.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public interface XmlTagValue {
  @NotNull
  String getText();

  @NotNull
  TextRange getTextRange();

  /** The texts, sub-tags and other children of the content, in order. */
  @NotNull
  default XmlTagChild[] getChildren() {
    return new XmlTagChild[0];
  }
}
