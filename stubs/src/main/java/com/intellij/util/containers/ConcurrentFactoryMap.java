// Host stand-in: a map that makes the value of a key on its first request, once; a null key is a key too.
package com.intellij.util.containers;

import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentFactoryMap<K, V> {
  private final Map<Optional<K>, Optional<V>> myMap = new ConcurrentHashMap<>();

  @Nullable
  protected abstract V create(K key);

  @Nullable
  public V get(K key) {
    return myMap.computeIfAbsent(Optional.ofNullable(key), k -> Optional.ofNullable(create(key))).orElse(null);
  }
}
