package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * An element of a flow definition.
 */
public interface WebflowDomElement extends DomElement {
}
