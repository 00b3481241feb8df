/*
 * Modifiable, named table built on H2Table; getSchema is narrowed from a nullable H2Schema to a
 * non-null H2ModSchema.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface H2ModTable extends H2Table, BasicModLikeTable, BasicModNamedElement {
  @Override
  @NotNull
  H2ModSchema getSchema();
}
