/*
 * Adds setters for position, name, surrogate-name flag, comment, data type and nullability to a
 * column-like H2 element, with no import logic of its own.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A modifiable column-like element with a position, a data type and nullability.
 */
@SuppressWarnings("UnusedDeclaration")
public interface H2ModLikeColumn extends H2LikeColumn, BasicModArrangedElement, BasicModNamedElement {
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
