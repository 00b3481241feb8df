/*
 * Gives Oracle table-like objects their default identity values: an unknown id, the NO_NAME
 * placeholder, no surrogate flag, no comment and a non-system flag. Implementations override these
 * defaults.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraLikeTable extends BasicLikeTable, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @Override
  default long getObjectId() {
    // Long.MIN_VALUE marks an id that is not known.
    return Long.MIN_VALUE;
  }

  @NotNull
  @Override
  default String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    // Objects count as non-system unless an implementation returns true here.
    return false;
  }
}
