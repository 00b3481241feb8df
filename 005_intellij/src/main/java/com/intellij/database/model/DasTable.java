package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * A table-like object: a table, a view, a materialized view.
 */
public interface DasTable extends DasSchemaChild {
  boolean isSystem();

  boolean isTemporary();

  @NotNull
  Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column);
}
