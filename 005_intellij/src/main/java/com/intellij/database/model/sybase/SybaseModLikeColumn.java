/*
 * The changeable form of a Sybase column, whose position, name, data type and not-null flag can be
 * set through it.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface SybaseModLikeColumn extends SybaseLikeColumn, BasicModArrangedElement, BasicModNamedElement {
  void setDataType(@NotNull DataType dataType);

  void setNotNull(boolean notNull);
}
