// Replacement of the database access library: a version made of numbers, like 9.6.3.
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version implements Comparable<Version> {
  public static final Version ZERO = new Version(new int[]{0});

  private static final Pattern NUMBERS = Pattern.compile("\\d+(\\.\\d+)*");

  private final int[] myElements;

  private Version(int[] elements) {
    myElements = elements;
  }

  @NotNull
  public static Version of(int... elements) {
    return elements.length == 0 ? ZERO : new Version(elements.clone());
  }

  /** Reads the first group of dot-separated numbers in the text, e.g. "10.16.1.1 - (1846402)" gives 10.16.1.1. */
  @NotNull
  public static Version of(@NotNull String string) {
    Matcher m = NUMBERS.matcher(string);
    if (!m.find()) throw new IllegalArgumentException("No version in \"" + string + "\"");
    List<Integer> list = new ArrayList<>();
    for (String part : m.group().split("\\.")) list.add(Integer.parseInt(part));
    return new Version(list.stream().mapToInt(Integer::intValue).toArray());
  }

  /** The element at the index, 0 past the end. */
  public int get(int index) {
    return index < myElements.length ? myElements[index] : 0;
  }

  public boolean isOrGreater(int... elements) {
    return compareTo(new Version(elements)) >= 0;
  }

  public boolean isOrGreater(@NotNull Version version) {
    return compareTo(version) >= 0;
  }

  public boolean less(int... elements) {
    return compareTo(new Version(elements)) < 0;
  }

  @Override
  public int compareTo(@NotNull Version that) {
    int n = Math.max(myElements.length, that.myElements.length);
    for (int i = 0; i < n; i++) {
      int c = Integer.compare(get(i), that.get(i));
      if (c != 0) return c;
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  @Override
  public int hashCode() {
    int n = myElements.length;
    while (n > 1 && myElements[n - 1] == 0) n--;
    return Arrays.hashCode(Arrays.copyOf(myElements, n));
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    for (int element : myElements) {
      if (b.length() > 0) b.append('.');
      b.append(element);
    }
    return b.toString();
  }
}
