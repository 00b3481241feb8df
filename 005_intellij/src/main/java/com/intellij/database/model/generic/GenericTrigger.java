/*
 * Source-aware trigger; getKind defaults to ObjectKind.TRIGGER, and getTable returns a
 * GenericTable that may be null.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericTrigger extends BasicTrigger, GenericSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Nullable
  GenericTable getTable();
}
