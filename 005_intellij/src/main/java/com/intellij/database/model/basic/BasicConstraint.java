/*
 * Default constraint behaviour: not deferrable, not initially deferred, and with the inherited
 * column-reference accessor disabled.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;

public interface BasicConstraint extends BasicColumniation, DasConstraint {
  default boolean isDeferrable() {
    return false;
  }

  default boolean isInitiallyDeferred() {
    return false;
  }

  @Override
  @Deprecated
  default MultiRef<? extends DasTypedObject> getColumnsRef() {
    // Every call throws, so no caller can rely on this deprecated accessor.
    throw new RuntimeException("Please don't use this method");
  }
}
