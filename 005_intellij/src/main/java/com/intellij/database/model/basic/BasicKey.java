/*
 * A table key constraint; implementations must state whether it is the primary key.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTableKey;

public interface BasicKey extends BasicConstraint, DasTableKey {
  @Override
  boolean isPrimary();
}
