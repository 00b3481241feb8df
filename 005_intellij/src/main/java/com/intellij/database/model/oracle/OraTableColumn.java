/*
 * Table column: a column-like type whose default getKind returns ObjectKind.COLUMN.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface OraTableColumn extends OraLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }
}
