// Host stand-in: a condition on an object (usually an element).
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

public interface ElementPattern<T> {
  default boolean accepts(@Nullable Object o) {
    return accepts(o, new ProcessingContext());
  }

  boolean accepts(@Nullable Object o, ProcessingContext context);
}
