package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding set actions (version 2.0 form).
 */
public interface SetOwner extends WebflowDomElement {
  List<Set> getSets();
}
