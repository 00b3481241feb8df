package com.intellij.dbm.mysql;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema (a database, in the server's words) of a server of the MYSQL kind.
 */
public class MysqlSchema extends DbmSchema {
  public MysqlSchema(@NotNull DbmObject root, @Nullable String name) {
    super(root, name);
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return model.getCasing(kind, null);
  }
}
