/*
 * A column of a SQLite table, whose kind defaults to COLUMN unless overridden.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface SQLiteTableColumn extends SQLiteLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }
}
