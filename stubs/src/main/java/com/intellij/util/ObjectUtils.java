// Host stand-in: object helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectUtils {
  @NotNull
  public static <T> T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value != null ? value : defaultValue;
  }

  @Nullable
  public static <T> T chooseNotNull(@Nullable T first, @Nullable T second) {
    return first != null ? first : second;
  }

  @Nullable
  public static <T> T tryCast(@Nullable Object value, @NotNull Class<T> clazz) {
    return clazz.isInstance(value) ? clazz.cast(value) : null;
  }

  @NotNull
  public static <T> T assertNotNull(@Nullable T value) {
    if (value == null) throw new AssertionError("The value must not be null");
    return value;
  }
}
