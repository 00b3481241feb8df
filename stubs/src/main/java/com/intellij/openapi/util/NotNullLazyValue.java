// Host stand-in: a value computed once, on first request.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public abstract class NotNullLazyValue<T> {
  private volatile T myValue;

  @NotNull
  protected abstract T compute();

  @NotNull
  public T getValue() {
    T value = myValue;
    if (value == null) {
      synchronized (this) {
        value = myValue;
        if (value == null) myValue = value = compute();
      }
    }
    return value;
  }
}
