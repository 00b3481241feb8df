package com.intellij.dbm.postgres;

import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A trigger of a table or a view of a server of the POSTGRES kind.
 */
public class PostgresTrigger extends DbmTrigger {
  public PostgresTrigger(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }
}
