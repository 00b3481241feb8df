/*
 * Modifiable named constraint that takes its column names, its deferrable flag and its
 * initially-deferred flag; column names come as a list or as varargs.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MysqlModConstraint extends BasicModConstraint, BasicModNamedElement {
  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps the array with Arrays.asList, a fixed-size view backed by the array, and delegates to
   * the list overload.
   */
  default void setColNames(@NotNull String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
