package com.intellij.dbm.db2;

import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.generic.DbmGenericSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema of the database kind this package serves.
 */
public class Db2Schema extends DbmGenericSchema {
  public Db2Schema(@NotNull DbmObject parent, @Nullable String name) {
    super(parent, name);
  }
}
