// Host stand-in: a one-argument predicate.
package com.intellij.openapi.util;

public interface Condition<T> {
  /** Holds for every object that is not null. */
  Condition<Object> NOT_NULL = o -> o != null;

  boolean value(T t);
}
