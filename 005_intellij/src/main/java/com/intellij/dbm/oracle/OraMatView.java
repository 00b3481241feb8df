/*
 * Represents a materialized view whose parent must be an OraSchema, with all behaviour inherited
 * from DbmMatView.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmMatView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A materialized view.
 */
public class OraMatView extends DbmMatView {
  public OraMatView(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
  }
}
