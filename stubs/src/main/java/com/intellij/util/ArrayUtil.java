// Host stand-in: array helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;

public class ArrayUtil {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  @NotNull
  public static Object[] toObjectArray(@NotNull Collection<?> collection) {
    return collection.isEmpty() ? EMPTY_OBJECT_ARRAY : collection.toArray();
  }

  @NotNull
  public static <T> T[] mergeArrays(@NotNull T[] a1, @NotNull T[] a2) {
    T[] result = java.util.Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  @NotNull
  public static String[] toStringArray(@Nullable Collection<String> collection) {
    return collection == null || collection.isEmpty() ? EMPTY_STRING_ARRAY : collection.toArray(EMPTY_STRING_ARRAY);
  }

  public static boolean isEmpty(@Nullable Object[] array) {
    return array == null || array.length == 0;
  }

  public static boolean startsWith(@NotNull String[] array, @NotNull String[] prefix) {
    if (prefix.length > array.length) return false;
    for (int i = 0; i < prefix.length; i++) {
      if (!prefix[i].equals(array[i])) return false;
    }
    return true;
  }

  @NotNull
  public static String[] append(@NotNull String[] array, String element) {
    String[] result = Arrays.copyOf(array, array.length + 1);
    result[array.length] = element;
    return result;
  }
}
