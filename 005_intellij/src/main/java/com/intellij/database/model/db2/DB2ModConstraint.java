/*
 * Adds setters for the name, name flag, comment and column list to a DB2 constraint, so editable
 * keys and foreign keys share one way to change them.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DB2ModConstraint extends DB2Constraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setName(@NotNull String value);

  @Override
  void setNameSurrogate(boolean value);

  @Override
  void setComment(@Nullable String value);

  void setColNames(@NotNull List<String> value);

  /**
   * Wraps the array with Arrays.asList and hands it to the list setter.
   */
  default void setColNames(String... cols) {
    setColNames(Arrays.asList(cols));
  }
}
