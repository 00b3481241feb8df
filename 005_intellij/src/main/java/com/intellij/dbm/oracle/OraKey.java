package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmLikeTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A primary or unique key of a table.
 */
public class OraKey extends DbmKey {
  public OraKey(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }
}
