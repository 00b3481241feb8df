/*
 * Constraint type adding setters for column names, deferrability and initial deferral to
 * PostgresConstraint.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostgresModConstraint extends PostgresConstraint, BasicModConstraint, BasicModIdentifiedElement, BasicModNamedElement {
  void setColNames(@NotNull List<String> colNames);

  default void setColNames(@NotNull String... colNames) {
    // Arrays.asList wraps the array in a fixed-size list backed by it, so the list handed on
    // cannot grow.
    setColNames(Arrays.asList(colNames));
  }

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
