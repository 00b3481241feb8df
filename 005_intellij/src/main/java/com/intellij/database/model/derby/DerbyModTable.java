/*
 * A changeable Derby table whose name can be set. Its schema is narrowed to a non-null, changeable
 * Derby schema.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface DerbyModTable extends DerbyTable, BasicModLikeTable, BasicModNamedElement {
  @Override
  @NotNull
  DerbyModSchema getSchema();
}
