/*
 * A SQLite table whose kind defaults to TABLE and whose schema is narrowed to a SQLite schema,
 * which may be null.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SQLiteTable extends SQLiteLikeTable, BasicTable {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  SQLiteSchema getSchema();
}
