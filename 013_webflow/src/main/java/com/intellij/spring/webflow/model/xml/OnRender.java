package com.intellij.spring.webflow.model.xml;

/**
 * Actions run before a view is rendered.
 */
public interface OnRender extends EvaluatesOwner, SetOwner, RendersOwner {
}
