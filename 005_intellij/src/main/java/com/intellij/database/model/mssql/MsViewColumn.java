/*
 * View column whose default getKind returns ObjectKind.COLUMN through MsLikeColumn's column
 * contract.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface MsViewColumn extends MsLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }
}
