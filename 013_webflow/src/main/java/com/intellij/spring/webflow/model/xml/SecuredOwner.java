package com.intellij.spring.webflow.model.xml;

/**
 * An element that may require security attributes.
 */
public interface SecuredOwner extends WebflowDomElement {
  Secured getSecured();
}
