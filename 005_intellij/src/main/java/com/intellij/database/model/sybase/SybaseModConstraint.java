/*
 * Declares the setters that every Sybase constraint shares, such as name, comment, column names
 * and the two deferral flags, for the check and foreign-key types to override.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModConstraint extends SybaseConstraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setName(@NotNull final String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable final String comment);

  void setColNames(@NotNull final List<String> colNames);

  /**
   * Arrays.asList yields a fixed-size list backed by the given array, which the list overload then
   * receives.
   */
  default void setColNames(final String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setDeferrable(final boolean deferrable);

  void setInitiallyDeferred(final boolean initiallyDeferred);
}
