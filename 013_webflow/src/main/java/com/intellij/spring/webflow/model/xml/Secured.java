package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

/**
 * The security attributes an element requires.
 */
public interface Secured extends WebflowDomElement {
  GenericAttributeValue<String> getMatch();
}
