package com.intellij.dbm.common;

/**
 * A failure of the introspection of a database.
 */
public class DBIntrospectionError extends RuntimeException {
  public DBIntrospectionError(String message) {
    super(message);
  }

  public DBIntrospectionError(Throwable cause) {
    super(cause);
  }

  public DBIntrospectionError(String message, Throwable cause) {
    super(message, cause);
  }
}
