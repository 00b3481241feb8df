// Host stand-in: a consumer that accepts null.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

public interface NullableConsumer<T> extends Consumer<T> {
  @Override
  void consume(@Nullable T t);
}
