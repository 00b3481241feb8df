// Host stand-in: patterns of values.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

public class StandardPatterns {
  /** Matches what any of the patterns matches. */
  @SafeVarargs
  @NotNull
  public static <E> ElementPattern<E> or(@NotNull ElementPattern<? extends E>... patterns) {
    return (o, context) -> {
      for (ElementPattern<? extends E> pattern : patterns) {
        if (pattern.accepts(o, context)) return true;
      }
      return false;
    };
  }
}
