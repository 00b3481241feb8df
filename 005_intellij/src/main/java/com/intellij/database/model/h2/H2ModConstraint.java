/*
 * Adds the setters shared by modifiable H2 constraints for the name, the surrogate-name flag, the
 * comment and the constrained column names.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named table constraint over a list of columns.
 */
@SuppressWarnings("UnusedDeclaration")
public interface H2ModConstraint extends H2Constraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setName(@NotNull String name);

  @Override
  void setNameSurrogate(boolean nameSurrogate);

  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> columns);

  /**
   * The varargs form wraps the columns with Arrays.asList into a fixed-size list backed by the
   * array; calling it with no arguments passes an empty list.
   */
  default void setColNames(String... columns) {
    setColNames(Arrays.asList(columns));
  }
}
