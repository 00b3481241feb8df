/*
 * Contract for column-like inner elements that are typed and positioned. Their kind defaults to
 * COLUMN, and they give access to a comment, data type, custom type, mandatory flag and default
 * expression.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbmLikeColumn extends DbmInnerElement, BasicColumn, NaturalPositioned, DasTypedObject {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  @Override
  String getComment();

  @NotNull
  @Override
  DataType getDataType();

  @Override
  @Nullable
  DbmUserDefinedType getCustomType();

  boolean isMandatory();

  @Nullable
  @Override
  String getDefaultExpression();
}
