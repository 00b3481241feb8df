// Host stand-in: concurrency helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ConcurrentMap;

public class ConcurrencyUtil {
  /** The value already in the map for the key, or the given one after putting it there. */
  @NotNull
  public static <K, V> V cacheOrGet(@NotNull ConcurrentMap<K, V> map, @NotNull K key, @NotNull V defaultValue) {
    V prev = map.putIfAbsent(key, defaultValue);
    return prev == null ? defaultValue : prev;
  }
}
