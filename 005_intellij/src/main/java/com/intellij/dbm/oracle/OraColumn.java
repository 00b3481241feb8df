package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmLikeTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of a table or a view.
 */
public class OraColumn extends DbmColumn {
  public OraColumn(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }
}
