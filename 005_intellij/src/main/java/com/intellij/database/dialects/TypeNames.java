/*
 * Maps numeric type codes to SQL type-name templates and turns them into concrete names, or parses
 * names back into codes. Each code owns a TreeMap from length limit to template, ascending, where
 * Integer.MAX_VALUE holds the default entry added by the two-argument put. The base name of each
 * template also indexes the codes that use it, so getType and findTypeCode can go from a name to
 * its codes. Templates may hold $l, $p and $s for length, precision and scale; replace fills them
 * in.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.TIntObjectHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeNames {
  /**
   * Matches a bracketed optional part holding $s, such as "[,$s]"; group 1 and group 2 capture the
   * text before and after the placeholder.
   */
  private static final Pattern SCALE_OPT = Pattern.compile("\\[([^\\[\\]]*)\\$s([^\\[\\]]*)\\]");
  /**
   * Set-valued and case-insensitive, so registering the same code twice under one base name keeps
   * a single entry.
   */
  private final MultiMap<String, Integer> myTypeNames = MultiMap.createSet(CaseInsensitiveStringHashingStrategy.INSTANCE);
  private final TIntObjectHashMap<TreeMap<Integer, String>> myTypeMap = new TIntObjectHashMap<>();

  /**
   * Returns the default template stored at Integer.MAX_VALUE, or null when the code has none,
   * because the empty map has no such key.
   */
  protected String get(int key) {
    return getImpl(key, false).get(Integer.MAX_VALUE);
  }

  private Map<Integer, String> getImpl(int key, boolean create) {
    TreeMap<Integer, String> result = myTypeMap.get(key);
    if (result == null && create) {
      result = new TreeMap<>();
      myTypeMap.put(key, result);
    }

    // Empty and unknown codes give an immutable empty map, so callers must pass create=true before
    // writing to it.
    return result == null ? Collections.emptyMap() : result;
  }

  @Nullable
  public String get(int key, int length, int precision, int scale) {
    Map<Integer, String> map = myTypeMap.get(key);

    if (map != null && map.size() > 0) {
      for (Map.Entry<Integer, String> e : map.entrySet()) {
        if (length <= e.getKey()) {
          return replace(e.getValue(), length, precision, scale);
        }
      }
    }

    return replace(get(key), length, precision, scale);
  }

  @Nullable
  private static String replace(String type, int length, int precision, int scale) {
    // Scale goes first so that an optional "[...$s...]" section is resolved while its brackets are
    // still present.
    type = replaceOnceOrOpt(type, "$s", SCALE_OPT, scale);
    type = replaceOnce(type, "$l", length);
    type = replaceOnce(type, "$p", precision);

    return type;
  }

  /**
   * A later put with the same key and length replaces the earlier template.
   */
  public void put(int key, int length, String typeName) {
    myTypeNames.putValue(DataTypeFactory.of(typeName).typeName, key);

    TreeMap<Integer, String> map = myTypeMap.get(key);

    if (map == null) {
      map = new TreeMap<>();
      myTypeMap.put(key, map);
    }

    map.put(length, typeName);
  }

  public void put(int key, String typeName) {
    myTypeNames.putValue(DataTypeFactory.of(typeName).typeName, key);
    getImpl(key, true).put(Integer.MAX_VALUE, typeName);
  }

  @NotNull
  public String getType(@NotNull String typeName, int length, int precision, int scale) {
    String best = typeName;

    for (int key : myTypeNames.get(typeName)) {
      TreeMap<Integer, String> map = myTypeMap.get(key);

      for (Map.Entry<Integer, String> e : map.entrySet()) {
        if (length > 0 && length > e.getKey()) continue;

        String name = replace(e.getValue(), length, precision, scale);

        if (name != null && name.length() > best.length()) best = name;
      }
    }

    return best;
  }

  /**
   * Replaces {@code placeholder} in {@code template} with the string representation of {@code arg}
   *
   * @return substituted template, or null if the template contains the placeholder and {@code arg} is negative
   */
  @Nullable
  static String replaceOnce(@Nullable String template, @NotNull String placeholder, int arg) {
    if (template == null) return null;
    if (template.contains(placeholder) && arg < 0) {
      return null;
    }
    // String.replace substitutes every occurrence of the placeholder, not just the first one.
    return template.replace(placeholder, String.valueOf(arg));
  }

  @Nullable
  static String replaceOnceOrOpt(@Nullable String template, @NotNull String placeholder, @NotNull Pattern pattern, int arg) {
    if (template == null) return null;

    Matcher matcher = pattern.matcher(template);

    if (!matcher.find()) {
      return replaceOnce(template, placeholder, arg);
    }

    // A scale of zero or below drops the whole optional section. Otherwise the brackets are
    // removed and the scale is inserted. For example, "decimal($p[,$s])" becomes "decimal($p,2)"
    // for scale 2 and "decimal($p)" for scale 0.
    return matcher.replaceFirst(arg <= 0 ? "" : "$1" + Matcher.quoteReplacement(String.valueOf(arg)) + "$2");
  }

  /**
   * Searches the registered types for {@code typeName} and returns its JDBC type code or unknown type if no such type was found
   */
  public int findTypeCode(@NotNull String typeName) {
    // Parses the name, so the lookup uses its base name and declared length rather than the raw
    // text.
    DataType type = DataTypeFactory.of(typeName);
    int length = type.getLength();
    int unknown = 1111;

    for (int key : myTypeNames.get(type.typeName)) {
      TreeMap<Integer, String> map = myTypeMap.get(key);

      for (Map.Entry<Integer, String> e : map.entrySet()) {
        // Within a code, the first admitted entry decides the result: an exact name match or any
        // bounded-length entry returns the code at once. A default entry without a match only
        // records the code as a candidate, and a later code overwrites that candidate.
        if (length > 0 && length > e.getKey()) continue;
        if (e.getValue().equalsIgnoreCase(typeName)) return key;
        if (e.getKey() == Integer.MAX_VALUE) unknown = key;
        else return key;
      }
    }

    return unknown;
  }
}
