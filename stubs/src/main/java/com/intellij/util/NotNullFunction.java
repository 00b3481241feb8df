// Host stand-in: a function that never gives null.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
  @NotNull
  @Override
  Result fun(Param param);
}
