// Host stand-in: collection helpers.
package com.intellij.util;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSortedMap;
import com.intellij.openapi.util.Couple;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.TreeMap;

public class CollectionUtils {
  /**
   * Pairs the items of two collections by the key the function gives, sorted by the key: an item only in the first
   * collection gets a null second, one only in the second gets a null first.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  @NotNull
  public static <T> ImmutableSortedMap<Comparable, Couple<T>> sortingMerge(@NotNull Iterable<? extends T> first,
                                                                            @NotNull Iterable<? extends T> second,
                                                                            @NotNull Function<? super T, ? extends Comparable> key) {
    TreeMap<Comparable, T> firsts = new TreeMap<>();
    for (T item : first) firsts.put(key.apply(item), item);
    TreeMap<Comparable, T> seconds = new TreeMap<>();
    for (T item : second) seconds.put(key.apply(item), item);
    ImmutableSortedMap.Builder<Comparable, Couple<T>> b = ImmutableSortedMap.naturalOrder();
    for (Map.Entry<Comparable, T> e : firsts.entrySet()) b.put(e.getKey(), new Couple<>(e.getValue(), seconds.get(e.getKey())));
    for (Map.Entry<Comparable, T> e : seconds.entrySet()) {
      if (!firsts.containsKey(e.getKey())) b.put(e.getKey(), new Couple<>(null, e.getValue()));
    }
    return b.build();
  }
}
