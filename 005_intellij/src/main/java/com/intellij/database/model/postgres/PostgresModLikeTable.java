/*
 * Writable form of a table-like Postgres object. It joins the read-only view with setters for the
 * object id, name, naming flag, comment and system flag, and the materialized view builds on it.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModLikeTable extends PostgresLikeTable, BasicModLikeTable, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  void setObjectId(long value);
  @Override
  void setName(@NotNull String value);
  @Override
  void setNameSurrogate(boolean value);
  @Override
  void setComment(@Nullable String value);
  void setSystem(boolean value);
}
