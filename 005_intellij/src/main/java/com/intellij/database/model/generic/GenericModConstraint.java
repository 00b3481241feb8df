/*
 * Mutable base for generic constraints, adding setters for the name, surrogate flag, comment and
 * column list. The check and foreign-key mutable types both build on it.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModConstraint extends
    GenericConstraint,
    BasicModConstraint,
    BasicModNamedElement {
  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);

  /**
   * Varargs overload that wraps the values with Arrays.asList and delegates to the list setter.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
