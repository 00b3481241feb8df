/*
 * Gathers the setters shared by editable MySQL column-like elements. These cover a short position,
 * the name and surrogate-name flag, a nullable comment, a required data type and a not-null flag.
 * MysqlModTableColumn builds on this contract.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common interface for column-like MySQL elements.
 *
 * Modifiable version of {@link MysqlLikeColumn}.
 */
public interface MysqlModLikeColumn extends MysqlLikeColumn, BasicModArrangedElement, BasicModNamedElement {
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
