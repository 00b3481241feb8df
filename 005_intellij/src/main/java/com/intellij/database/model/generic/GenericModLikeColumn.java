/*
 * Setter contract shared by mutable column-like elements: position, name, surrogate flag and
 * comment from the basic model, plus a data type and a not-null flag; GenericModTableColumn builds
 * on it.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModLikeColumn extends GenericLikeColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  void setPosition(short position);

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setDataType(@NotNull DataType dataType);

  void setNotNull(boolean notNull);
}
