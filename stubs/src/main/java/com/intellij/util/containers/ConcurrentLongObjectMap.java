// Host stand-in: a thread-safe map with long keys.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentLongObjectMap<V> {
  private final ConcurrentHashMap<Long, V> myMap = new ConcurrentHashMap<>();

  @Nullable
  public V get(long key) {
    return myMap.get(key);
  }

  @Nullable
  public V put(long key, @NotNull V value) {
    return myMap.put(key, value);
  }

  /** Removes the entry only while the key maps to the value. */
  public boolean remove(long key, @NotNull V value) {
    return myMap.remove(key, value);
  }

  @NotNull
  public long[] keys() {
    return myMap.keySet().stream().mapToLong(Long::longValue).toArray();
  }
}
