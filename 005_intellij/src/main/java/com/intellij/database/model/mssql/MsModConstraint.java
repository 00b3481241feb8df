/*
 * Collects the setters shared by the constraint types in this package: naming fields, the
 * constrained column list and two deferral flags.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModConstraint extends MsConstraint, BasicModConstraint, BasicModNamedElement {
  @Override
  void setName(@NotNull String name);
  @Override
  void setNameSurrogate(boolean surrogate);
  @Override
  void setComment(@Nullable String comment);

  void setColNames(@NotNull List<String> colNames);
  /**
   * Packs the arguments with Arrays.asList and delegates to the list setter, so implementers
   * supply only that one.
   */
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
  void setDeferrable(boolean deferrable);
  void setInitiallyDeferred(boolean initiallyDeferred);
}
