/*
 * Table-like Postgres object that is also PostgresSourceAware; getKind defaults to
 * ObjectKind.MAT_VIEW.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

public interface PostgresMatView extends PostgresLikeTable, PostgresSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.MAT_VIEW;
  }
}
