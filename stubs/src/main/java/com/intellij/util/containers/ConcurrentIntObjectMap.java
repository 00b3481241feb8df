// Host stand-in: a thread-safe map with int keys.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentIntObjectMap<V> {
  private final ConcurrentHashMap<Integer, V> myMap = new ConcurrentHashMap<>();

  @Nullable
  public V get(int key) {
    return myMap.get(key);
  }

  @Nullable
  public V put(int key, @NotNull V value) {
    return myMap.put(key, value);
  }

  /** Removes the entry only while the key maps to the value. */
  public boolean remove(int key, @NotNull V value) {
    return myMap.remove(key, value);
  }
}
