// Replacement of the database access library: recognizes the server errors of the ORACLE kind.
package org.jetbrains.dekaf.jdbc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.exceptions.DBException;
import org.jetbrains.dekaf.exceptions.NoTableOrViewException;

import java.sql.SQLException;

public final class OracleExceptionRecognizer implements DBExceptionRecognizer {
  public static final OracleExceptionRecognizer INSTANCE = new OracleExceptionRecognizer();

  /** Error 942: table or view does not exist. */
  private static final int NO_TABLE_OR_VIEW = 942;

  private OracleExceptionRecognizer() {
  }

  @Nullable
  @Override
  public DBException recognize(@NotNull SQLException exception, @NotNull String queryText) {
    return exception.getErrorCode() == NO_TABLE_OR_VIEW ? new NoTableOrViewException(exception, queryText) : null;
  }
}
