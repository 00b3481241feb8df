// Host stand-in: collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.SmartList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ContainerUtil {
  @NotNull
  public static <T> HashSet<T> newHashSet() {
    return new HashSet<>();
  }

  @NotNull
  public static <T> HashSet<T> newHashSet(@NotNull Collection<? extends T> items) {
    return new HashSet<>(items);
  }

  @NotNull
  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<>();
  }

  @NotNull
  public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
    return new LinkedHashMap<>();
  }

  @NotNull
  public static <K extends Comparable<? super K>, V> TreeMap<K, V> newTreeMap() {
    return new TreeMap<>();
  }

  @NotNull
  public static <K, V> ConcurrentMap<K, V> newConcurrentMap() {
    return new ConcurrentHashMap<>();
  }

  @NotNull
  public static <V> ConcurrentLongObjectMap<V> createConcurrentLongObjectMap() {
    return new ConcurrentLongObjectMap<>();
  }

  @NotNull
  public static <V> ConcurrentIntObjectMap<V> createConcurrentIntObjectMap() {
    return new ConcurrentIntObjectMap<>();
  }

  @NotNull
  public static <T> List<T> newSmartList() {
    return new SmartList<>();
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull Collection<? extends T> items) {
    return new ArrayList<>(items);
  }

  /** The value of the key, or the default one when the map holds none. */
  public static <K, V> V getOrElse(@NotNull Map<K, V> map, Object key, V defaultValue) {
    V value = map.get(key);
    return value != null ? value : defaultValue;
  }

  /** A reversed copy. */
  @NotNull
  public static <T> List<T> reverse(@NotNull List<T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  @NotNull
  public static <T> List<T> filter(@NotNull T[] items, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T item : items) {
      if (condition.value(item)) result.add(item);
    }
    return result;
  }

  @Nullable
  public static <T> T find(@NotNull Iterable<? extends T> iterable, @NotNull Condition<? super T> condition) {
    for (T item : iterable) {
      if (condition.value(item)) return item;
    }
    return null;
  }

  public static <T> void addIfNotNull(@NotNull Collection<T> collection, @Nullable T item) {
    if (item != null) collection.add(item);
  }

  @SafeVarargs
  public static <T> void addAllNotNull(@NotNull Collection<T> collection, @NotNull T... items) {
    for (T item : items) addIfNotNull(collection, item);
  }

  public static <T> void addAllNotNull(@NotNull Collection<T> collection, @NotNull Collection<? extends T> items) {
    for (T item : items) addIfNotNull(collection, item);
  }

  @NotNull
  public static <T> ArrayList<T> newArrayList() {
    return new ArrayList<>();
  }

  @NotNull
  public static <T, V> Set<V> map2Set(@NotNull Collection<? extends T> collection, @NotNull com.intellij.util.Function<? super T, ? extends V> mapper) {
    Set<V> result = new HashSet<>();
    for (T item : collection) result.add(mapper.fun(item));
    return result;
  }

  @SafeVarargs
  @NotNull
  public static <T> Set<T> set(@NotNull T... items) {
    return new HashSet<>(Arrays.asList(items));
  }

  @SafeVarargs
  @NotNull
  public static <T> Set<T> immutableSet(@NotNull T... items) {
    return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
  }

  @NotNull
  public static <K, V> ImmutableMapBuilder<K, V> immutableMapBuilder() {
    return new ImmutableMapBuilder<>();
  }

  public static final class ImmutableMapBuilder<K, V> {
    private final Map<K, V> myMap = new LinkedHashMap<>();

    @NotNull
    public ImmutableMapBuilder<K, V> put(K key, V value) {
      myMap.put(key, value);
      return this;
    }

    @NotNull
    public Map<K, V> build() {
      return Collections.unmodifiableMap(myMap);
    }
  }
}
