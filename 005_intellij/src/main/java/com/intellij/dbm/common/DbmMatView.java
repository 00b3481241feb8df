/*
 * A model object for a schema's materialized view; it adds nothing to the table-like base except
 * that it reports its kind as the materialized-view kind.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A materialized view.
 */
public class DbmMatView extends DbmLikeTable {
  public DbmMatView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.MAT_VIEW;
  }
}
