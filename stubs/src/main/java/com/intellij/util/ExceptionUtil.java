// Host stand-in: exception helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class ExceptionUtil {
  /** Throws the throwable as it is when it is unchecked, wrapped otherwise. */
  public static void rethrowAllAsUnchecked(@NotNull Throwable t) {
    if (t instanceof RuntimeException) throw (RuntimeException)t;
    if (t instanceof Error) throw (Error)t;
    throw new RuntimeException(t);
  }
  /** Throws the throwable when it is unchecked; does nothing for null or a checked one. */
  public static void rethrowUnchecked(@org.jetbrains.annotations.Nullable Throwable t) {
    if (t instanceof RuntimeException) throw (RuntimeException)t;
    if (t instanceof Error) throw (Error)t;
  }
}
