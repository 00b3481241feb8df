// Host stand-in: creates a value.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Factory<T> {
  T create();
}
