/*
 * A SQLite schema that reports the SCHEMA kind by default, so code that branches on kind treats it
 * as a schema.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicSchema;

import org.jetbrains.annotations.NotNull;

public interface SQLiteSchema extends BasicSchema {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }
}
