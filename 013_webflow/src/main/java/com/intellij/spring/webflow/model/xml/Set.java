/*
 * Models a set action with name and value attributes, both plain strings.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * Sets a value, name = value.
 */
public interface Set extends WebflowDomElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getValue();
}
