package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers of the extractors.
 */
public final class ExtractorsUtil {
  private static final String[] UNITS = {"B", "K", "M", "G", "T"};

  private ExtractorsUtil() {
  }

  /** A size as the user reads it: bytes below 1024, else kilo-, mega-, ... bytes with at most two decimals: 7.14K. */
  @NotNull
  public static String getPresentableSize(long size) {
    int unit = 0;
    double value = size;
    while (value >= 1024 && unit < UNITS.length - 1) {
      value /= 1024;
      unit++;
    }
    return BigDecimal.valueOf(value).setScale(unit == 0 ? 0 : 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit];
  }
}
