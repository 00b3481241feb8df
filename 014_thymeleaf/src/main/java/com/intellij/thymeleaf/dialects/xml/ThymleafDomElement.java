package com.intellij.thymeleaf.dialects.xml;

import com.intellij.util.xml.DomElement;

/**
 * Base of the DOM view of dialect XML files.
 */
public interface ThymleafDomElement extends DomElement {
}
