// Host stand-in: a one-argument function.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
