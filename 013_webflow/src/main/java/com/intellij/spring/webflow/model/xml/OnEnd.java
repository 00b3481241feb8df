package com.intellij.spring.webflow.model.xml;

/**
 * Actions run when the flow ends.
 */
public interface OnEnd extends EvaluatesOwner, SetOwner {
}
