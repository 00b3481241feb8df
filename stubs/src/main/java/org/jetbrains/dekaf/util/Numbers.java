// Replacement of the database access library: number conversions.
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class Numbers {
  private Numbers() {
  }

  /** Converts a number into the given number class; null stays null. */
  @SuppressWarnings("unchecked")
  @Nullable
  public static <N extends Number> N convertNumber(@NotNull Class<N> numberClass, @Nullable Number number) {
    if (number == null || numberClass.isInstance(number)) return (N)number;
    Number result;
    if (numberClass == Byte.class || numberClass == byte.class) result = number.byteValue();
    else if (numberClass == Short.class || numberClass == short.class) result = number.shortValue();
    else if (numberClass == Integer.class || numberClass == int.class) result = number.intValue();
    else if (numberClass == Long.class || numberClass == long.class) result = number.longValue();
    else if (numberClass == Float.class || numberClass == float.class) result = number.floatValue();
    else if (numberClass == Double.class || numberClass == double.class) result = number.doubleValue();
    else if (numberClass == BigInteger.class) {
      result = number instanceof BigDecimal ? ((BigDecimal)number).toBigInteger() : new BigInteger(number.toString());
    }
    else if (numberClass == BigDecimal.class) result = new BigDecimal(number.toString());
    else throw new IllegalArgumentException("Unknown how to convert a number into " + numberClass.getSimpleName());
    return (N)result;
  }
}
