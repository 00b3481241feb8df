package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * An element that may inherit from another.
 */
public interface IdentifiedWithParent extends Identified {
  /** The element inherited from: "state" of this flow, "flow#state" of another. */
  @com.intellij.util.xml.Attribute("parent")
  @com.intellij.util.xml.Referencing(com.intellij.spring.webflow.model.converters.ParentStateConverter.class)
  GenericAttributeValue<String> getParentAction();
}
