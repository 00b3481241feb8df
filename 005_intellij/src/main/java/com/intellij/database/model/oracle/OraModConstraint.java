/*
 * Modifiable schema-object constraint that takes its column names, its deferrable flag and its
 * initially-deferred flag.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModConstraint;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface OraModConstraint extends OraConstraint, BasicModConstraint, OraModSchemaObject {
  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps the varargs array with Arrays.asList, a fixed-size view backed by the array, and
   * delegates to the list overload.
   */
  default void setColNames(@NotNull String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
