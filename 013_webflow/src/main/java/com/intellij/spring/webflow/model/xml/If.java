package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * A test of a decision state.
 */
public interface If extends WebflowDomElement {
  GenericAttributeValue<String> getTest();
}
