package com.intellij.database.model.basic;

/**
 * An element that has the object id the server gives it.
 */
public interface BasicIdentifiedElement extends BasicElement {
  long getObjectId();
}
