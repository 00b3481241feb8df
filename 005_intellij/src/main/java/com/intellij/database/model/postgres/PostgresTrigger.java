/*
 * Identified trigger type whose getKind defaults to ObjectKind.TRIGGER; getTable returns a
 * PostgresTable or null, and PostgresLikeTable.getTriggers returns families of this type.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresTrigger extends BasicTrigger, BasicIdentifiedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  @Nullable
  PostgresTable getTable();
}
