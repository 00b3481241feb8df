/*
 * Modifiable table over MysqlModLikeTable; getKind defaults to ObjectKind.TABLE, and getSchema
 * narrows to a non-null MysqlModSchema.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;

public interface MysqlModTable extends MysqlModLikeTable, BasicTable {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @NotNull
  MysqlModSchema getSchema();
}
