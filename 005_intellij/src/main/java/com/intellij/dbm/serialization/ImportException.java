package com.intellij.dbm.serialization;

/**
 * A model text that cannot be read.
 */
public class ImportException extends RuntimeException {
  public ImportException(String message) {
    super(message);
  }

  public ImportException(String message, Throwable cause) {
    super(message, cause);
  }
}
