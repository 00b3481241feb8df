package com.intellij.dbm.derby;

import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.generic.DbmGenericSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema of the database kind this package serves.
 */
public class DerbySchema extends DbmGenericSchema {
  public DerbySchema(@NotNull DbmObject parent, @Nullable String name) {
    super(parent, name);
  }
}
