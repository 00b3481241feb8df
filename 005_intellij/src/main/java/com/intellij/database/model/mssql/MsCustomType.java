/*
 * Supplies shared "absent" defaults for user-defined types: Long.MIN_VALUE as the id, NO_NAME, no
 * surrogate name, a null comment and type id 0. Subtypes such as MsAliasType restate these
 * defaults and export only values that differ from them.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicUserDefinedType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsCustomType extends BasicUserDefinedType, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @Override
  default long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  @NotNull
  default String getName() {
    return ModelConsts.NO_NAME;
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

  /**
   * A type id of 0 means unset, and MsAliasType exports TypeId only when it is nonzero.
   */
  default int getTypeId() {
    return 0;
  }
}
