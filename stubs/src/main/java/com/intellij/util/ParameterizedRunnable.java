// Host stand-in: a runnable that takes a value.
package com.intellij.util;

public interface ParameterizedRunnable<T> {
  void run(T t);
}
