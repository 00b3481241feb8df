// Host stand-in: a map from a key to a collection of values.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap;
  private final Supplier<Collection<V>> myCollectionFactory;

  /** Keeps the keys in insertion order; a null key is allowed. */
  public MultiMap() {
    this(new LinkedHashMap<>(), ArrayList::new);
  }

  private MultiMap(Map<K, Collection<V>> map, Supplier<Collection<V>> collectionFactory) {
    myMap = map;
    myCollectionFactory = collectionFactory;
  }

  @NotNull
  public static <K, V> MultiMap<K, V> create() {
    return new MultiMap<>();
  }

  /** With the values of a key kept as a set, in insertion order. */
  @NotNull
  public static <K, V> MultiMap<K, V> createSet() {
    return new MultiMap<>(new LinkedHashMap<>(), java.util.LinkedHashSet::new);
  }

  /** With the values of a key kept as a set, keys compared by the strategy. */
  @NotNull
  public static <K, V> MultiMap<K, V> createSet(@NotNull gnu.trove.TObjectHashingStrategy<K> strategy) {
    return new MultiMap<>(new gnu.trove.THashMap<>(strategy), java.util.LinkedHashSet::new);
  }

  /** Thread-safe, with the values of a key kept as a set. */
  @NotNull
  public static <K, V> MultiMap<K, V> createConcurrentSet() {
    return new MultiMap<>(new ConcurrentHashMap<>(), ConcurrentHashMap::newKeySet);
  }

  public void putValue(K key, V value) {
    myMap.computeIfAbsent(key, k -> myCollectionFactory.get()).add(value);
  }

  public void put(K key, @NotNull Collection<? extends V> values) {
    Collection<V> collection = myCollectionFactory.get();
    collection.addAll(values);
    myMap.put(key, collection);
  }

  /** The values of the key (the live collection), empty when there are none. */
  @NotNull
  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values != null ? values : Collections.emptyList();
  }

  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key, values);
    return true;
  }

  public boolean containsKey(K key) {
    return myMap.containsKey(key);
  }

  @NotNull
  public Set<K> keySet() {
    return myMap.keySet();
  }

  @NotNull
  public Set<Map.Entry<K, Collection<V>>> entrySet() {
    return myMap.entrySet();
  }

  /** The values of all keys. */
  @NotNull
  public Collection<V> values() {
    Collection<V> result = new ArrayList<>();
    for (Collection<V> values : myMap.values()) result.addAll(values);
    return result;
  }

  public boolean isEmpty() {
    for (Collection<V> values : myMap.values()) {
      if (!values.isEmpty()) return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return myMap.toString();
  }
}
