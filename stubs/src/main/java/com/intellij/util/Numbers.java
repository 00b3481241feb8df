// Host stand-in: number helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;

public class Numbers {
  /** Equal when both are null or both have the same numeric value, whatever their classes. */
  public static boolean valuesAreEqual(@Nullable Number a, @Nullable Number b) {
    if (a == null || b == null) return a == b;
    return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
  }

  /** The number with leading zeros up to the length: (42, 5) gives "00042"; a longer number is kept whole. */
  @NotNull
  public static String toFixLengthNumber(long number, int length) {
    String s = Long.toString(Math.abs(number));
    StringBuilder b = new StringBuilder(length);
    if (number < 0) b.append('-');
    for (int i = s.length() + (number < 0 ? 1 : 0); i < length; i++) b.append('0');
    return b.append(s).toString();
  }
}
