package com.intellij.spring.webflow.model.xml;

/**
 * Actions run when a state is left.
 */
public interface OnExit extends EvaluatesOwner, SetOwner {
}
