/*
 * Table built on OraLikeTable; getKind defaults to ObjectKind.TABLE, and getSchema narrows to an
 * OraSchema that may be null.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraTable extends OraLikeTable, BasicTable {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  OraSchema getSchema();
}
