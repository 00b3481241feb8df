/*
 * Adds a required id attribute, which parent state references match against.
 */
package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

/**
 * An element with an id.
 */
public interface Identified extends WebflowDomElement {
  @Required
  GenericAttributeValue<String> getId();
}
