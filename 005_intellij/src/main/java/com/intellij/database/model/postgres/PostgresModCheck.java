/*
 * Check constraint type joining PostgresCheck with PostgresModConstraint; by default getFamilies
 * returns an empty list and getDbChildren an empty iterable, so it reports no child elements
 * unless overridden.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PostgresModCheck extends PostgresCheck, PostgresModConstraint {
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }
}
