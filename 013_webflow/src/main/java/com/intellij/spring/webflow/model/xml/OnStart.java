package com.intellij.spring.webflow.model.xml;

/**
 * Actions run when the flow starts.
 */
public interface OnStart extends EvaluatesOwner, SetOwner {
}
