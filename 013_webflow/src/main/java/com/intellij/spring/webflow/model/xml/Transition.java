package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * A transition of a state: on an event, to a state.
 */
public interface Transition extends WebflowDomElement {
  GenericAttributeValue<String> getOn();

  GenericAttributeValue<String> getTo();
}
