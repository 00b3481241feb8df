// Host stand-in: gives a value.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Getter<A> {
  A get();
}
