/*
 * Gathers the setters shared by editable MySQL table-like elements: the name, surrogate-name flag
 * and nullable comment. It also adds a system flag on top of the basic table-like editing
 * contract.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common interface for table-like MySQL elements.
 *
 * Modifiable version of {@link MysqlLikeTable}.
 */
public interface MysqlModLikeTable extends MysqlLikeTable, BasicModLikeTable, BasicModNamedElement {

  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setSystem(boolean system);
}
