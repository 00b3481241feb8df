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
  public static final char[] EMPTY_CHAR_ARRAY = new char[0];

  /** The arrays one after the other, in an array the factory makes. */
  @NotNull
  public static <T> T[] mergeArrays(@NotNull T[] a1, @NotNull T[] a2, @NotNull ArrayFactory<T> factory) {
    T[] result = factory.create(a1.length + a2.length);
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  /**
   * This stub always makes a copy with the component type of a1, so an element of a2 outside that
   * type throws ArrayStoreException. The platform method returns one array as it is when the other
   * is empty, and picks the wider component type.
   */
  public static <T> T[] mergeArrays(@NotNull T[] a1, @NotNull T[] a2) {
    T[] result = java.util.Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  @NotNull
  public static String[] toStringArray(@Nullable Collection<String> collection) {
    return collection == null || collection.isEmpty() ? EMPTY_STRING_ARRAY : collection.toArray(EMPTY_STRING_ARRAY);
  }

  /** The index of the element (compared with equals), or -1. */
  public static <T> int find(@NotNull T[] array, T element) {
    for (int i = 0; i < array.length; i++) {
      if (java.util.Objects.equals(array[i], element)) return i;
    }
    return -1;
  }

  /** A copy of the array without the element at the index. */
  @NotNull
  public static <T> T[] remove(@NotNull T[] array, int index) {
    T[] result = java.util.Arrays.copyOf(array, array.length - 1);
    System.arraycopy(array, index + 1, result, index, array.length - index - 1);
    return result;
  }

  /** A copy of the array with the element added at the end. */
  @NotNull
  public static <T> T[] append(@NotNull T[] array, T element, @NotNull ArrayFactory<T> factory) {
    T[] result = factory.create(array.length + 1);
    System.arraycopy(array, 0, result, 0, array.length);
    result[array.length] = element;
    return result;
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

  public static <T> boolean contains(@Nullable T element, @NotNull T... array) {
    return find(array, element) >= 0;
  }

  @Nullable
  public static <T> T getFirstElement(@Nullable T[] array) {
    return array == null || array.length == 0 ? null : array[0];
  }
}
