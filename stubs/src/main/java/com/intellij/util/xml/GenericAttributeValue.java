// Host stand-in: an XML attribute seen through a typed model.
package com.intellij.util.xml;

public interface GenericAttributeValue<T> extends GenericDomValue<T> {
  T getValue();

  /** The attribute's value element; null when the attribute is absent. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.psi.xml.XmlAttributeValue getXmlAttributeValue() {
    return null;
  }

  /** The attribute's text. */
  default String getStringValue() {
    T value = getValue();
    return value == null ? null : value.toString();
  }

  /** The attribute's text as written; null when the attribute is absent. */
  @org.jetbrains.annotations.Nullable
  default String getRawText() {
    com.intellij.psi.xml.XmlAttributeValue value = getXmlAttributeValue();
    return value == null ? null : value.getValue();
  }
}
