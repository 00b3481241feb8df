/*
 * Adds setters for the shared column-like properties (position, name, naming flag, comment, data
 * type and nullability) to the read-only column view, so the materialized view column inherits one
 * writable shape.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModLikeColumn extends PostgresLikeColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  void setPosition(short value);
  @Override
  void setName(@NotNull String value);
  @Override
  void setNameSurrogate(boolean value);
  @Override
  void setComment(@Nullable String value);
  void setDataType(@NotNull DataType value);
  void setNotNull(boolean value);
}
