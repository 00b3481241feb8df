package com.intellij.database.model;

/**
 * A primary or unique key.
 */
public interface DasTableKey extends DasConstraint {
  boolean isPrimary();
}
