// Host stand-in: the text of an XML tag seen through a typed model.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement {
  T getValue();

  /** The tag's text. */
  default String getStringValue() {
    T value = getValue();
    return value == null ? null : value.toString();
  }
}
