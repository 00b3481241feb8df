// Host stand-in: a file that is no longer valid was used.
package com.intellij.openapi.vfs;

public class InvalidVirtualFileAccessException extends RuntimeException {
  public InvalidVirtualFileAccessException(String message) {
    super(message);
  }
}
