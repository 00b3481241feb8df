// Host stand-in: a value, possibly null, computed once on first request.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

public abstract class NullableLazyValue<T> {
  private volatile boolean myComputed;
  private T myValue;

  @Nullable
  protected abstract T compute();

  @Nullable
  public T getValue() {
    if (!myComputed) {
      synchronized (this) {
        if (!myComputed) {
          myValue = compute();
          myComputed = true;
        }
      }
    }
    return myValue;
  }
}
