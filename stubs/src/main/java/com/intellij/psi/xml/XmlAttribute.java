// Host stand-in: an attribute of an XML tag.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttribute extends XmlElement {
  /** The qualified name, e.g. "th:text". */
  @NotNull
  String getName();

  @NotNull
  String getLocalName();

  /** The namespace of the attribute's prefix; "" for an attribute without prefix. */
  @NotNull
  String getNamespace();

  @Nullable
  String getValue();

  @Nullable
  XmlAttributeValue getValueElement();

  /** The range of the value without its quotes, relative to the value element. */
  @NotNull
  default com.intellij.openapi.util.TextRange getValueTextRange() {
    XmlAttributeValue value = getValueElement();
    if (value == null) return com.intellij.openapi.util.TextRange.EMPTY_RANGE;
    return com.intellij.openapi.util.TextRange.from(1, value.getValue().length());
  }

  @Override
  XmlTag getParent();

  default void setValue(@NotNull String value) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Cannot change " + this);
  }

  /** The attribute's descriptor; null when unknown. */
  @Nullable
  default com.intellij.xml.XmlAttributeDescriptor getDescriptor() {
    return null;
  }
}
