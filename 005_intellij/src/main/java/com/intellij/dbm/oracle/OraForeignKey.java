/*
 * Gives foreign keys a class of their own; the table and the name go straight to the common
 * foreign key.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key of a table.
 */
public class OraForeignKey extends DbmForeignKey {
  public OraForeignKey(@NotNull DbmTable table, @Nullable String name) {
    super(table, name);
  }
}
