package com.intellij.spring.webflow.model.xml;

/**
 * Transitions of every state of the flow.
 */
public interface GlobalTransitions extends WebflowDomElement {
}
