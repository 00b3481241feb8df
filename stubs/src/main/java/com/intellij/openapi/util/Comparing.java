// Host stand-in: null-safe comparisons.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Objects;

public class Comparing {
  public static boolean strEqual(@Nullable String a, @Nullable String b) {
    return Objects.equals(a, b);
  }

  public static <T> boolean equal(@Nullable T a, @Nullable T b) {
    // Arrays passed as plain objects compare by identity; IntelliJ's compares elements.
    return Objects.equals(a, b);
  }

  /** Arrays are equal when their elements are. */
  public static <T> boolean equal(@Nullable T[] a, @Nullable T[] b) {
    return Arrays.equals(a, b);
  }

  public static boolean equal(@Nullable String a, @Nullable String b, boolean caseSensitive) {
    if (a == null || b == null) return a == b;
    return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }

  /** The hash code; 0 for null. */
  public static int hashcode(@Nullable Object o) {
    return o == null ? 0 : o.hashCode();
  }

  /** Null comes first. */
  public static <T extends Comparable<? super T>> int compare(@Nullable T a, @Nullable T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }
}
