package com.intellij.dbm.serialization;

/**
 * A property text that cannot be turned into a value of the property's type.
 */
public class ParseValueException extends Exception {
  public ParseValueException(String message) {
    super(message);
  }

  public ParseValueException(String message, Throwable cause) {
    super(message, cause);
  }

  public ParseValueException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
