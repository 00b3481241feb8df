// Replacement of the database access library: turns a server error into a specific exception.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.exceptions.DBException;

import java.sql.SQLException;

public interface DBExceptionRecognizer {
  /** Null when the error is of no specific kind. */
  @Nullable
  DBException recognize(@NotNull SQLException exception, @NotNull String queryText);
}
