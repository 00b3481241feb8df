package com.intellij.spring.webflow.model.xml;

/**
 * Actions run when a state is entered.
 */
public interface OnEntry extends EvaluatesOwner, SetOwner, RendersOwner {
}
