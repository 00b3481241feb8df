/*
 * Modifiable major table; getKind defaults to ObjectKind.TABLE, getSchema is narrowed to a
 * non-null HsqlModSchema, and setSystem comes from HsqlModLikeTable.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;

public interface HsqlModTable extends HsqlModLikeTable, BasicTable, BasicMajorObject {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @NotNull
  HsqlModSchema getSchema();
}
