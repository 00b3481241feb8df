// Host stand-in: a one-argument predicate.
package com.intellij.openapi.util;

public interface Condition<T> {
  boolean value(T t);
}
