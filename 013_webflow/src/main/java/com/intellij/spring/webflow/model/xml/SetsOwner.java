package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding set actions.
 */
public interface SetsOwner extends WebflowDomElement {
  List<Set> getSets();
}
