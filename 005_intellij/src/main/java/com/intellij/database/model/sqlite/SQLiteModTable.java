/*
 * A changeable SQLite table whose schema is declared never null and changeable too.
 */
package com.intellij.database.model.sqlite;

import org.jetbrains.annotations.NotNull;

public interface SQLiteModTable extends SQLiteTable, SQLiteModLikeTable {
  @Override
  @NotNull
  SQLiteModSchema getSchema();
}
