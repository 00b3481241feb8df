package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding attributes.
 */
public interface AttributesOwner extends WebflowDomElement {
  List<Attribute> getAttributes();
}
