// Host stand-in: gives the value of a name used in a query text.
package com.intellij.sql;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Evaluator {
  /** Null when the name has no value. */
  @Nullable
  Object evaluate(@NotNull String expression);
}
