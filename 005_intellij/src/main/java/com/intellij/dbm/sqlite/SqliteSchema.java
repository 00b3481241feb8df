package com.intellij.dbm.sqlite;

import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.generic.DbmGenericSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema of the database kind this package serves.
 */
public class SqliteSchema extends DbmGenericSchema {
  public SqliteSchema(@NotNull DbmObject parent, @Nullable String name) {
    super(parent, name);
  }
}
