package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding actions (version 1.0).
 */
public interface ActionsOwner extends WebflowDomElement {
  List<WebflowDomElement> getActions();

  List<WebflowDomElement> getBeanActions();
}
