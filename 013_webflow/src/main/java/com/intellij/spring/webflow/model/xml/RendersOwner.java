package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding render actions.
 */
public interface RendersOwner extends WebflowDomElement {
  List<WebflowDomElement> getRenders();
}
