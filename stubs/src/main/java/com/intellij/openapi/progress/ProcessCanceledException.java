// Host stand-in: thrown where a canceled task checks its progress indicator.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
  public ProcessCanceledException() {
  }
}
