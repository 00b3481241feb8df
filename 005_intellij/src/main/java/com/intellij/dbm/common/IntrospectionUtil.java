/*
 * Static helpers for refreshing a model: dropping children whose ids are no longer live,
 * re-resolving synonym and foreign-key references in a schema, choosing which names to introspect,
 * combining optional restriction sets and multimaps, and filling query parameter maps with version
 * and mode flags. For the combining helpers, a null or empty input means no restriction, so a
 * non-empty side wins over an empty one and two non-empty sides are intersected.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.intellij.openapi.util.Getter;
import com.intellij.util.containers.MultiMap;

import gnu.trove.TLongHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Version;

public abstract class IntrospectionUtil {
  public static void removeDroppedChildren(TLongHashSet idsLive, Family<? extends DbmObject>... families) {
    // Objects are collected first, so drop() runs only after every family has been fully iterated.
    // An object is chosen when its id is missing from idsLive.
    ArrayList<DbmObject> objectsToRemove = new ArrayList<DbmObject>();
    for (Family<? extends DbmObject> family : families) {
      for (DbmObject object : family) {
        long id = object.getObjectId();
        if (!idsLive.contains(id)) {
          objectsToRemove.add(object);
        }
      }
    }
    // Drops in reverse order of collection.
    for (int i = objectsToRemove.size() - 1; i >= 0; i--) {
      DbmObject objectToRemove = objectsToRemove.get(i);
      objectToRemove.drop();
    }
  }

  /**
   * Calls resolveObject on every synonym's origin and resolve on every foreign key of every table
   * in the schema.
   */
  public static void derefAll(@NotNull DbmSchema schema) {
    for (DbmSynonym synonym : schema.getSynonyms()) {
      synonym.origin.resolveObject();
    }
    for (DbmTable table : schema.getTables()) {
      for (DbmForeignKey f : table.getForeignKeys()) {
        f.resolve();
      }
    }
  }

  private static final List<String> EMPTY_STRING_LIST = Collections.emptyList();

  @SuppressWarnings("SynchronizationOnStaticField")
  public static @NotNull List<String> processNamesToIntrospect(@NotNull Collection<String> configuredNames, @Nullable String currentName, @Nullable Getter<Collection<String>> namesRetriever) {
    if (configuredNames.isEmpty()) {
      List<String> list = currentName != null ? Collections.singletonList(currentName) : EMPTY_STRING_LIST;
      assert list != null;
      return list;
    }
    else if (configuredNames.contains("*")) {
      if (namesRetriever != null) {
        Collection<String> retrievedNames = namesRetriever.get();
        List<String> list = copyWithCurrentFirst(retrievedNames, currentName);
        assert list != null;
        return list;
      }
      else {
        List<String> list = EMPTY_STRING_LIST;
        assert list != null;
        return list;
      }
    }
    else {
      List<String> list = copyWithCurrentFirst(configuredNames, currentName);
      assert list != null;
      return list;
    }
  }

  private static List<String> copyWithCurrentFirst(@NotNull Collection<String> names, @Nullable String currentName) {
    // If the names contain '@', it stands for the current name, which is put first
    // Otherwise the names are just copied (ImmutableList)
    if (names.contains("@")) {
      // Trace: names [a, @, b] with current "x" gives [a], then [x, a], then [x, a, b]. Each "@"
      // inserts at index 0, so two of them give the current name twice, and a null current name
      // simply drops the "@". This branch returns a mutable ArrayList, while the other branch
      // returns an immutable copy.
      ArrayList<String> result = new ArrayList<String>(names.size());
      for (String name : names) {
        if (name.equals("@")) {
          if (currentName != null) {
            result.add(0, currentName);
          }
        }
        else {
          result.add(name);
        }
      }
      return result;
    }
    else {
      return ImmutableList.copyOf(names);
    }
  }

  /**
   * Returns the intersection of two restrictions, where a null or empty set means no restriction.
   *
   * @param set1 first restriction set
   * @param set2 second restriction set
   * @return intersection of both sets, the only non-empty one, or an empty set if both are empty
   */
  public static @NotNull <T> Set<T> restriction(@Nullable Set<T> set1, @Nullable Set<T> set2) {
    boolean b1 = set1 != null && !set1.isEmpty();
    boolean b2 = set2 != null && !set2.isEmpty();
    // The result may be set1 or set2 itself, or a live Guava intersection view backed by both, not
    // a copy. Example: {a, b} and {b, c} give {b}, and {a} with null gives {a}.
    Set<T> set = b1 ? (b2 ? Sets.intersection(set1, set2) : set1) : (b2 ? set2 : Collections.<T>emptySet());
    assert set != null;
    return set;
  }

  /**
   * The same instance is returned when both arguments are one map. Otherwise only keys present in
   * both are kept, each with the set-intersection of its values, so duplicates collapse. Keys
   * whose intersection is empty are left out. Example: {k:[1,2]} and {k:[2,3], j:[1]} give
   * {k:{2}}.
   */
  public static @NotNull <K, V> MultiMap<K, V> intersection(@NotNull MultiMap<K, V> map1, @NotNull MultiMap<K, V> map2) {
    if (map1 == map2) {
      assert map1 != null;
      return map1;
    }
    else {
      MultiMap<K, V> result = new MultiMap<K, V>();
      Collection<K> keys = Sets.intersection(map1.keySet(), map2.keySet());
      for (K k : keys) {
        Collection<V> v1 = map1.get(k);
        Collection<V> v2 = map2.get(k);
        HashSet<V> v = new HashSet<V>();
        v.addAll(v1);
        v.retainAll(v2);
        if (!v.isEmpty()) {
          result.put(k, v);
        }
      }
      assert result != null;
      return result;
    }
  }

  public static @NotNull <K, V> MultiMap<K, V> restriction(@Nullable MultiMap<K, V> map1, @Nullable MultiMap<K, V> map2) {
    boolean b1 = map1 != null && !map1.isEmpty();
    boolean b2 = map2 != null && !map2.isEmpty();
    // Follows the same rule as the Set overload, but when both inputs are null or empty it returns
    // a new empty MultiMap rather than a shared one.
    MultiMap<K, V> map = b1 ? (b2 ? intersection(map1, map2) : map1) : (b2 ? map2 : new MultiMap<K, V>());
    assert map != null;
    return map;
  }

  @Contract(value = "null, _ -> false", pure = true)
  public static <K> boolean containsKey(@Nullable MultiMap<K, ?> map, @NotNull K key) {
    return map != null && map.containsKey(key);
  }

  public static void setMajorVersionParameters(Version version, int min, Map<String, ? super Boolean> parameters) {
    // Takes the first component of version as the major number. Example: major 12 with min 10 puts
    // V10, V11 and V12 as TRUE, and a major below min adds nothing.
    int verMajor = version.get(0);
    for (int v = min; v <= verMajor; v++) {
      parameters.put("V" + v, Boolean.TRUE);
    }
  }

  public static void setOracleFastSlowModeParameters(final boolean fast, final @NotNull Map<String, Object> parameters) {
    // Only one of FAST or SLOW is added, and an opposite key already in the map stays. CAT is
    // always overwritten.
    parameters.put(fast ? "FAST" : "SLOW", Boolean.TRUE);
    parameters.put("CAT", fast ? "sys.dba" : "sys.all");
  }
}
