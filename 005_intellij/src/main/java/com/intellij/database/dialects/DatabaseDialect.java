package com.intellij.database.dialects;

import org.jetbrains.annotations.Nullable;

/**
 * The SQL dialect of a database server.
 */
public interface DatabaseDialect {
  @Nullable
  String quoteIdentifier(@Nullable String name, boolean force, boolean caseSensitive);
}
