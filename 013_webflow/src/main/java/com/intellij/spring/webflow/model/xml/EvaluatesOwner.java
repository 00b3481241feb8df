package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * An element holding evaluate actions.
 */
public interface EvaluatesOwner extends WebflowDomElement {
  List<Evaluate> getEvaluates();
}
