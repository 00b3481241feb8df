// Replacement of the database access library: a failure of a database call.
package org.jetbrains.dekaf.exceptions;

import org.jetbrains.annotations.Nullable;

public class DBException extends RuntimeException {
  public DBException(String message, @Nullable Throwable cause) {
    super(message, cause);
  }
}
