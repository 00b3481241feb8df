// Host stand-in: a condition on one value.
package com.intellij.util;

public interface BooleanFunction<S> {
  boolean fun(S s);
}
