/*
 * Adds setters for the position, name, name flag, comment, data type and not-null flag to a DB2
 * column-like element, so columns of any owner can be edited through one interface.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DB2ModLikeColumn extends DB2LikeColumn, BasicModArrangedElement, BasicModNamedElement {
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
