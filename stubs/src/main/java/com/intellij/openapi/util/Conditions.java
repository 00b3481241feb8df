// Host stand-in: ready-made conditions.
package com.intellij.openapi.util;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class Conditions {
  @NotNull
  public static <T> Condition<T> notNull() {
    return t -> t != null;
  }

  @NotNull
  public static <T> Condition<T> equalTo(Object value) {
    return t -> Objects.equals(t, value);
  }

  /** Holds for a value when the condition holds for the function's result on it. */
  @NotNull
  public static <A> Condition<A> compose(@NotNull Function<? super A, ?> function, @NotNull Condition<Object> condition) {
    return a -> condition.value(function.fun(a));
  }
}
