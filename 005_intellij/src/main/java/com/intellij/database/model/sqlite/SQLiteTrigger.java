/*
 * A SQLite trigger defined by source text, whose kind defaults to TRIGGER.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SQLiteTrigger extends BasicTrigger, SQLiteSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TRIGGER;
  }

  /**
   * The SQLite table the trigger belongs to; may be null.
   */
  @Nullable
  SQLiteTable getTable();
}
