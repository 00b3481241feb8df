/*
 * Modifiable named constraint whose column names are set either as a list or as varargs, where the
 * varargs form delegates to the list form.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HsqlModConstraint extends BasicModConstraint, BasicModNamedElement {
  void setColNames(@NotNull List<String> colNames);

  /**
   * Arrays.asList gives a fixed-size view backed by the array, not a copy, and passes it to the
   * list overload.
   */
  default void setColNames(@NotNull String... colNames) {
    setColNames(Arrays.asList(colNames));
  }
}
