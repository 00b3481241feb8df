package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraLikeColumn
 */
public interface OraModLikeColumn extends OraLikeColumn, BasicModArrangedElement, BasicModNamedElement {

  /**
   * {@inheritDoc}
   */
  @Override
  void setPosition(short value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setName(@NotNull String value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setNameSurrogate(boolean value);

  /**
   * {@inheritDoc}
   */
  @Override
  void setComment(@Nullable String value);

  /**
   * @param value data type
   * @see OraLikeColumn#getDataType()
   */
  void setDataType(@NotNull DataType value);

  /**
   * @param value flag
   * @see OraLikeColumn#isNotNull()
   */
  void setNotNull(boolean value);
}
