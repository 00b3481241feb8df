/*
 * Declares the editable name, name-surrogate flag and comment setters for table-like elements,
 * joining the read-only table-like view with the basic editable table and named-element contracts.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModLikeTable extends MsLikeTable, BasicModLikeTable, BasicModNamedElement {
  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);
}
