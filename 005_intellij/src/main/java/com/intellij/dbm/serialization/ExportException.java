package com.intellij.dbm.serialization;

/**
 * A model that cannot be written.
 */
public class ExportException extends RuntimeException {
  public ExportException(String message, Throwable cause) {
    super(message, cause);
  }
}
