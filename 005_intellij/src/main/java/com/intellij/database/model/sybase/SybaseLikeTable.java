/*
 * Supplies the default name, name-surrogate flag, comment and system flag for table-like Sybase
 * objects, leaving every other member to the inherited interfaces.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseLikeTable extends BasicLikeTable, BasicMajorObject, BasicNamedElement {

  @Override
  default @NotNull String getName() {
    return ModelConsts.NO_NAME;
  }

  @Override
  default boolean isNameSurrogate() {
    return false;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Defaults to false, so an object counts as non-system unless an implementation overrides this.
   */
  @Override
  default boolean isSystem() {
    return false;
  }
}
