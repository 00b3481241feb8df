/*
 * Adds the setters an editable Derby constraint needs for name, surrogate flag, comment and column
 * list, on top of the read-only constraint view.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyModConstraint extends DerbyConstraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps the array with Arrays.asList, which gives a fixed-size list backed by that array, and
   * delegates to the list setter.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
