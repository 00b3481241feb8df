// Host stand-in: a persistence unit (as its descriptor's typed model gives it).
package com.intellij.persistence.model;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface PersistencePackage extends DomElement {
  GenericAttributeValue<String> getName();

  default boolean isValid() {
    return true;
  }
}
