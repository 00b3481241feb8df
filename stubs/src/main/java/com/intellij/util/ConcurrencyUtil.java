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

  /** An executor of one daemon thread of the name, which runs the tasks one at a time in their order. */
  @NotNull
  public static java.util.concurrent.ExecutorService newSingleThreadExecutor(@NotNull String name) {
    return java.util.concurrent.Executors.newSingleThreadExecutor(runnable -> {
      Thread thread = new Thread(runnable, name);
      thread.setDaemon(true);
      return thread;
    });
  }
}
