package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * An output of a flow or end state.
 */
public interface Output extends WebflowDomElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getValue();
}
