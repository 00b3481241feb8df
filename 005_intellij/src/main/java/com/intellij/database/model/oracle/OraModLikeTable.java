package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraLikeTable
 */
public interface OraModLikeTable extends OraLikeTable, BasicModLikeTable, BasicModIdentifiedElement, BasicModNamedElement {

  /**
   * {@inheritDoc}
   */
  @Override
  void setObjectId(long value);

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
   * @param value flag
   * @see OraLikeTable#isSystem()
   */
  void setSystem(boolean value);
}
