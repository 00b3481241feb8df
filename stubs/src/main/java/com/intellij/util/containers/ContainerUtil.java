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
    // This stub copies the list, so later changes to the list do not show in the result; the host
    // instead returns a reversed view that reads through to the list.
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  @NotNull
  public static <T> List<T> filter(@NotNull T[] items, @NotNull Condition<? super T> condition) {
    return filter(Arrays.asList(items), condition);
  }

  @Nullable
  public static <T> T find(@NotNull T[] array, @NotNull Condition<? super T> condition) {
    return find(java.util.Arrays.asList(array), condition);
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
    return newHashSet(items);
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

  @NotNull
  public static <T> HashSet<T> newHashSet(int initialCapacity) {
    return new HashSet<>(initialCapacity);
  }

  @NotNull
  public static <T> ArrayList<T> newArrayListWithCapacity(int size) {
    return new ArrayList<>(size);
  }

  @SafeVarargs
  @NotNull
  public static <T> ArrayList<T> newArrayList(@NotNull T... items) {
    return new ArrayList<>(Arrays.asList(items));
  }

  @SafeVarargs
  @NotNull
  public static <T> List<T> list(@NotNull T... items) {
    return Arrays.asList(items);
  }

  @NotNull
  public static <T> List<T> notNullize(@Nullable List<T> list) {
    return list == null ? Collections.emptyList() : list;
  }

  public static boolean isEmpty(@Nullable Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  @NotNull
  public static <T> Set<T> newConcurrentSet() {
    return ConcurrentHashMap.newKeySet();
  }

  /** Adds the elements to the collection. */
  public static <T, C extends Collection<? super T>> C addAll(@NotNull C collection, @NotNull Iterable<? extends T> elements) {
    for (T element : elements) collection.add(element);
    return collection;
  }

  /** The lists one after the other, as one list. */
  @NotNull
  public static <T> List<T> concat(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(@NotNull Collection<? extends T> collection, @NotNull Class<V> aClass,
                                     @NotNull com.intellij.util.Function<? super T, ? extends V> mapping) {
    List<V> result = map(collection, mapping);
    return result.toArray((V[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  public static <T> T getFirstItem(@Nullable Collection<? extends T> items, @Nullable T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }

  public static <T> T getFirstItem(@Nullable Collection<T> items) {
    return getFirstItem(items, null);
  }

  @SafeVarargs
  @NotNull
  public static <E> ImmutableList<E> immutableList(@NotNull E... items) {
    return ImmutableList.copyOf(Arrays.asList(items));
  }

  /** A view of the list that cannot be changed through itself. */
  @NotNull
  public static <E> ImmutableList<E> immutableList(@NotNull List<? extends E> list) {
    return new ImmutableList<E>() {
      @Override
      public E get(int index) {
        return list.get(index);
      }

      @Override
      public int size() {
        return list.size();
      }
    };
  }

  @NotNull
  public static <T> List<T> filter(@NotNull Collection<? extends T> collection, @NotNull Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T item : collection) {
      if (condition.value(item)) result.add(item);
    }
    return result;
  }

  @NotNull
  @SafeVarargs
  public static <T> HashSet<T> newHashSet(@NotNull T... items) {
    return new HashSet<>(Arrays.asList(items));
  }

  @NotNull
  public static <T, V> List<V> map(@NotNull Collection<? extends T> collection, @NotNull com.intellij.util.Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T item : collection) result.add(mapping.fun(item));
    return result;
  }

  /** The mapped items, without the nulls. */
  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull Collection<? extends T> collection, @NotNull com.intellij.util.Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T item : collection) {
      V value = mapping.fun(item);
      if (value != null) result.add(value);
    }
    return result;
  }

  /** Adds the element, and removes it again when the parent is disposed. */
  public static <T> void add(@NotNull T element, @NotNull java.util.Collection<T> result, @NotNull com.intellij.openapi.Disposable parentDisposable) {
    if (result.add(element)) com.intellij.openapi.util.Disposer.register(parentDisposable, () -> result.remove(element));
  }

  @NotNull
  public static <T> java.util.Iterator<T> emptyIterator() {
    return Collections.emptyIterator();
  }

  /** The same elements, compared by identity, in the same order. */
  public static <T> boolean equalsIdentity(@NotNull List<? extends T> list1, @NotNull List<? extends T> list2) {
    if (list1.size() != list2.size()) return false;
    for (int i = 0; i < list1.size(); i++) {
      if (list1.get(i) != list2.get(i)) return false;
    }
    return true;
  }

  /** A new map with the entries of both; the second's value wins for a key in both. */
  @NotNull
  public static <K, V> Map<K, V> union(@NotNull Map<? extends K, ? extends V> map, @NotNull Map<? extends K, ? extends V> map2) {
    Map<K, V> result = new java.util.LinkedHashMap<>(map);
    result.putAll(map2);
    return result;
  }

  public static <T> List<T> emptyList() {
    return java.util.Collections.emptyList();
  }

  @NotNull
  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet() {
    return new java.util.LinkedHashSet<>();
  }

  @NotNull
  public static <T> java.util.LinkedHashSet<T> newLinkedHashSet(@NotNull Collection<? extends T> items) {
    return new java.util.LinkedHashSet<>(items);
  }

  /** A map of the pairs; later keys replace earlier ones. */
  @SafeVarargs
  @NotNull
  public static <K, V> HashMap<K, V> newHashMap(@NotNull com.intellij.openapi.util.Pair<K, ? extends V> first,
                                               @NotNull com.intellij.openapi.util.Pair<K, ? extends V>... entries) {
    HashMap<K, V> map = new HashMap<>();
    map.put(first.first, first.second);
    for (com.intellij.openapi.util.Pair<K, ? extends V> entry : entries) map.put(entry.first, entry.second);
    return map;
  }

  /** The map of the pairs the mapper makes of the items. */
  @NotNull
  public static <T, K, V> Map<K, V> map2Map(@NotNull Collection<? extends T> collection,
                                            @NotNull com.intellij.util.Function<? super T, ? extends com.intellij.openapi.util.Pair<K, V>> mapper) {
    Map<K, V> map = new HashMap<>();
    for (T item : collection) {
      com.intellij.openapi.util.Pair<K, V> pair = mapper.fun(item);
      map.put(pair.first, pair.second);
    }
    return map;
  }

  /** The value of the key, made by the factory and put in the map when missing. */
  public static <K, V> V getOrCreate(@NotNull Map<K, V> map, K key, @NotNull com.intellij.openapi.util.Factory<? extends V> factory) {
    V value = map.get(key);
    if (value == null) map.put(key, value = factory.create());
    return value;
  }

  /** A list of the element, or an empty one for null. */
  @NotNull
  public static <T> List<T> createMaybeSingletonList(@Nullable T element) {
    return element == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(element);
  }

  @NotNull
  public static <T, V> List<V> mapNotNull(@NotNull T[] array, @NotNull com.intellij.util.Function<? super T, ? extends V> mapping) {
    return mapNotNull(java.util.Arrays.asList(array), mapping);
  }

  /** A list that readers iterate without locking while writers copy it. */
  @NotNull
  public static <T> List<T> createLockFreeCopyOnWriteList() {
    // Java's CopyOnWriteArrayList takes a lock for each write, unlike the host's list, which
    // writes without locking.
    return new java.util.concurrent.CopyOnWriteArrayList<>();
  }
  @SafeVarargs
  public static <T> void addAll(@NotNull Collection<T> collection, @NotNull T... items) {
    Collections.addAll(collection, items);
  }

  /** The list with the items after it, as a new list. */
  @NotNull
  @SafeVarargs
  public static <T> List<T> append(@NotNull List<? extends T> list, @NotNull T... items) {
    List<T> result = new ArrayList<>(list);
    Collections.addAll(result, items);
    return result;
  }

  /** The items grouped by their key, in the order met. */
  @NotNull
  public static <T, K> Map<K, Set<T>> classify(@NotNull java.util.Iterator<? extends T> iterator, @NotNull Convertor<? super T, ? extends K> keyConvertor) {
    Map<K, Set<T>> result = new LinkedHashMap<>();
    while (iterator.hasNext()) {
      T item = iterator.next();
      result.computeIfAbsent(keyConvertor.convert(item), k -> new LinkedHashSet<>()).add(item);
    }
    return result;
  }

  @Nullable
  public static <T> T getLastItem(@Nullable List<? extends T> list) {
    return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
  }

  /** Removes the items met before, keeping the first of each. */
  public static <T> void removeDuplicates(@NotNull Collection<T> collection) {
    Set<T> seen = new HashSet<>();
    collection.removeIf(item -> !seen.add(item));
  }

  @NotNull
  public static <T> T[] toArray(@NotNull List<T> list, @NotNull T[] array) {
    return list.toArray(array);
  }

  /** Objects are the same only when they are one object. */
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> gnu.trove.TObjectHashingStrategy<T> identityStrategy() {
    return (gnu.trove.TObjectHashingStrategy<T>)IDENTITY;
  }

  private static final gnu.trove.TObjectHashingStrategy<Object> IDENTITY = new gnu.trove.TObjectHashingStrategy<Object>() {
    @Override
    public int computeHashCode(Object o) {
      return System.identityHashCode(o);
    }

    @Override
    public boolean equals(Object o1, Object o2) {
      return o1 == o2;
    }
  };

  /** A concurrent map whose keys are compared by the strategy (the stand-in keeps its values strongly). */
  @NotNull
  public static <K, V> ConcurrentMap<K, V> createConcurrentSoftMap(int initialCapacity, float loadFactor, int concurrencyLevel,
                                                                    @NotNull gnu.trove.TObjectHashingStrategy<K> strategy) {
    // The initialCapacity, loadFactor and concurrencyLevel arguments are ignored in this stub.
    return new StrategyMap<>(strategy);
  }

  /**
   * Only get, put, remove, putIfAbsent and the replace methods compare keys through the strategy.
   * containsKey, size, keySet, values and the other AbstractMap methods walk the copy that
   * entrySet makes and compare keys with equals. So with the identity strategy, containsKey can
   * report a key that get does not find, unlike the host's map, which applies the strategy to
   * every key lookup.
   */
  private static final class StrategyMap<K, V> extends java.util.AbstractMap<K, V> implements ConcurrentMap<K, V> {
    private final gnu.trove.TObjectHashingStrategy<K> myStrategy;
    private final ConcurrentHashMap<Key, V> myMap = new ConcurrentHashMap<>();

    StrategyMap(gnu.trove.TObjectHashingStrategy<K> strategy) {
      myStrategy = strategy;
    }

    private final class Key {
      final K key;

      Key(K key) {
        this.key = key;
      }

      @Override
      public int hashCode() {
        return myStrategy.computeHashCode(key);
      }

      @SuppressWarnings("unchecked")
      @Override
      public boolean equals(Object o) {
        return o instanceof StrategyMap.Key && myStrategy.equals(key, ((Key)o).key);
      }
    }

    @SuppressWarnings("unchecked")
    private Key key(Object key) {
      return new Key((K)key);
    }

    @Override
    public V get(Object key) {
      return myMap.get(key(key));
    }

    @Override
    public V put(K key, V value) {
      return myMap.put(key(key), value);
    }

    @Override
    public V remove(Object key) {
      return myMap.remove(key(key));
    }

    @Override
    public V putIfAbsent(@NotNull K key, V value) {
      return myMap.putIfAbsent(key(key), value);
    }

    @Override
    public boolean remove(@NotNull Object key, Object value) {
      return myMap.remove(key(key), value);
    }

    @Override
    public boolean replace(@NotNull K key, @NotNull V oldValue, @NotNull V newValue) {
      return myMap.replace(key(key), oldValue, newValue);
    }

    @Override
    public V replace(@NotNull K key, @NotNull V value) {
      return myMap.replace(key(key), value);
    }

    @NotNull
    @Override
    public Set<Entry<K, V>> entrySet() {
      // This set is a snapshot rebuilt on each call, unlike the live view the Map contract
      // describes. Removing from it, removing through its iterator or setting an entry's value
      // leaves the map unchanged, and each call copies every entry.
      Set<Entry<K, V>> result = new LinkedHashSet<>();
      for (Entry<Key, V> entry : myMap.entrySet()) result.add(new java.util.AbstractMap.SimpleEntry<>(entry.getKey().key, entry.getValue()));
      return result;
    }
  }
}
