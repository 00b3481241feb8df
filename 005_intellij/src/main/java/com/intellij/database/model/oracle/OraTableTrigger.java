/*
 * Trigger on a table; getKind defaults to ObjectKind.TRIGGER, and getTable returns an OraTable or
 * null.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraTableTrigger extends OraTrigger {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Nullable
  OraTable getTable();
}
