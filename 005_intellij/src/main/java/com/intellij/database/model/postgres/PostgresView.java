/*
 * Table-like Postgres object that is also a BasicView and PostgresSourceAware; getKind defaults to
 * ObjectKind.VIEW.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicView;

import org.jetbrains.annotations.NotNull;

public interface PostgresView extends PostgresLikeTable, BasicView, PostgresSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }
}
