// Host stand-in: a <property> of a bean.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.GenericAttributeValue;

public interface SpringProperty extends SpringElementsHolder {
  GenericAttributeValue<String> getName();
}
