// Replacement of the database access library: a query names a table or view the server does not have.
package org.jetbrains.dekaf.exceptions;

import java.sql.SQLException;

public class NoTableOrViewException extends DBException {
  public NoTableOrViewException(SQLException cause, String queryText) {
    super(cause.getMessage() + "\nQuery: " + queryText, cause);
  }
}
