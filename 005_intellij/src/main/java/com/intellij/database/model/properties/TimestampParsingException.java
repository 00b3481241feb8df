package com.intellij.database.model.properties;

/**
 * Text that is not a timestamp of the model files' format.
 */
public class TimestampParsingException extends IllegalArgumentException {
  public TimestampParsingException(String message) {
    super(message);
  }

  public TimestampParsingException(String message, Throwable cause) {
    super(message, cause);
  }
}
