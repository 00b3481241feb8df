/*
 * Column of a PostgresMatView: getKind defaults to ObjectKind.COLUMN, and getMatView may return
 * null.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresMatViewColumn extends PostgresLikeColumn {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  PostgresMatView getMatView();
}
