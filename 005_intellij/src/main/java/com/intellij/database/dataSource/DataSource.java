package com.intellij.database.dataSource;

import org.jetbrains.annotations.Nullable;

/**
 * A configured database connection.
 */
public interface DataSource {
  /** The name, quoted when the server would not take it as it is. */
  @Nullable
  String quoteIdentifierIfNeeded(@Nullable String name);
}
