/*
 * Table column type whose getKind defaults to ObjectKind.COLUMN; it declares no accessor for its
 * table.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface PostgresTableColumn extends PostgresLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }
}
