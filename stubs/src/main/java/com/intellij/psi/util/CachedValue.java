// Host stand-in: a value computed by its provider and kept while nothing it depends on has changed.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();

  /** Whether a value was computed and nothing it depends on has changed since. */
  boolean hasUpToDateValue();
}
