// Host stand-in: time helpers.
package com.intellij.util;

import java.util.concurrent.TimeUnit;

public class TimeoutUtil {
  private TimeoutUtil() {
  }

  /** Milliseconds since a System.nanoTime() value. */
  public static long getDurationMillis(long startNanoTime) {
    return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanoTime);
  }

  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
