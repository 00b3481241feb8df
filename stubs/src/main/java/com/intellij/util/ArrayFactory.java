// Host stand-in: makes arrays of a type.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ArrayFactory<T> {
  @NotNull
  T[] create(int count);
}
