// Host stand-in: a map that also finds the keys of a value.
package com.intellij.util.containers;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidirectionalMap<K, V> extends HashMap<K, V> {
  private final Map<V, List<K>> myValueToKeys = new HashMap<>();

  @Override
  public V put(K key, V value) {
    V old = super.put(key, value);
    if (old != null) unlink(key, old);
    myValueToKeys.computeIfAbsent(value, v -> new ArrayList<>()).add(key);
    return old;
  }

  @Override
  public V remove(Object key) {
    V old = super.remove(key);
    if (old != null) unlink(key, old);
    return old;
  }

  @Override
  public void clear() {
    super.clear();
    myValueToKeys.clear();
  }

  /** The keys mapped to the value; null when none is. */
  @Nullable
  public List<K> getKeysByValue(V value) {
    return myValueToKeys.get(value);
  }

  private void unlink(Object key, V value) {
    List<K> keys = myValueToKeys.get(value);
    if (keys == null) return;
    keys.remove(key);
    if (keys.isEmpty()) myValueToKeys.remove(value);
  }
}
