// Host stand-in: a comparison or merge cannot be made of what was given.
package com.intellij.diff;

public class InvalidDiffRequestException extends Exception {
  public InvalidDiffRequestException(String message) {
    super(message);
  }
}
