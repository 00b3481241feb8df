package com.intellij.spring.webflow.model.xml;

import java.util.List;

/**
 * A state with transitions.
 */
public interface TransitionsOwner extends WebflowDomElement {
  List<Transition> getTransitions();
}
