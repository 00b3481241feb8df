/*
 * A changeable DB2 table whose name can be set. Its schema is narrowed to a non-null, changeable
 * DB2 schema.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.NotNull;

public interface DB2ModTable extends DB2Table, BasicModLikeTable, BasicModNamedElement {
  @Override
  @NotNull
  DB2ModSchema getSchema();
}
