/*
 * Gathers the setters shared by column-like SQLite elements: position, name, name-surrogate flag,
 * comment, data type and not-null flag. SQLiteModTableColumn builds on it and adds its own import.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedDeclaration")
public interface SQLiteModLikeColumn extends SQLiteLikeColumn, BasicModArrangedElement, BasicModNamedElement {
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
