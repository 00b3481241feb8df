/*
 * Modifiable table that narrows getSchema to a non-null OraModSchema.
 */
package com.intellij.database.model.oracle;

import org.jetbrains.annotations.NotNull;

public interface OraModTable extends OraTable, OraModLikeTable {
  @Override
  @NotNull
  OraModSchema getSchema();
}
