/*
 * Table column: a column-like type whose default getKind returns ObjectKind.COLUMN.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface MysqlTableColumn extends MysqlLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }
}
