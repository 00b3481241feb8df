/*
 * Modifiable table that narrows getSchema to a non-null GenericModSchema.
 */
package com.intellij.database.model.generic;

import org.jetbrains.annotations.NotNull;

public interface GenericModTable extends GenericTable, GenericModLikeTable {
  @Override
  @NotNull
  GenericModSchema getSchema();
}
