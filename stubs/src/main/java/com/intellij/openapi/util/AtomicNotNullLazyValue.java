// Host stand-in: a value computed once, on first request, under a lock.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class AtomicNotNullLazyValue<T> {
  private volatile T myValue;

  @NotNull
  protected abstract T compute();

  @NotNull
  public T getValue() {
    T value = myValue;
    if (value == null) {
      synchronized (this) {
        if (myValue == null) myValue = compute();
        value = myValue;
      }
    }
    return value;
  }
}
