// Host stand-in: an XML attribute seen through a typed model.
package com.intellij.util.xml;

public interface GenericAttributeValue<T> extends DomElement {
  T getValue();

  /** The attribute's text. */
  default String getStringValue() {
    T value = getValue();
    return value == null ? null : value.toString();
  }
}
