package com.intellij.dbm.generic;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema read through JDBC metadata, under a database or, in a single-database model, under the root.
 */
public class DbmGenericSchema extends DbmSchema {
  public DbmGenericSchema(@NotNull DbmObject parent, @Nullable String name) {
    super(parent, name);
  }

  /**
   * Under the root there is no database to ask, so the model's casing is used.
   */
  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return myDatabase != null ? super.getCasing(kind, context) : model.getCasing(kind, null);
  }
}
