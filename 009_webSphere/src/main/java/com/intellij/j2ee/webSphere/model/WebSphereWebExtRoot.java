package com.intellij.j2ee.webSphere.model;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * The root of ibm-web-ext: its context-root element carries the web module's context root in uri.
 */
public interface WebSphereWebExtRoot extends DomElement {
  ContextRoot getContextRoot();

  interface ContextRoot extends DomElement {
    GenericAttributeValue<String> getUri();
  }
}
