/*
 * Supplies neutral defaults for table-like SQL Server objects, namely the NO_NAME marker as name,
 * no name surrogate and no comment, and leaves all other table behaviour to its super-interfaces
 * and implementors.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {

  @Override
  @NotNull
  default String getName() {
    String noName = ModelConsts.NO_NAME;
    return noName;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }
}
