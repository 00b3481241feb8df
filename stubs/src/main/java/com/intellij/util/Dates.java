// Host stand-in: null-safe date helpers.
package com.intellij.util;

import org.jetbrains.annotations.Nullable;

import java.util.Date;

public class Dates {
  /** A fresh copy, keeping the exact class (a Timestamp stays a Timestamp); null stays null. */
  @Nullable
  public static Date copy(@Nullable Date date) {
    return date == null ? null : (Date)date.clone();
  }

  @Nullable
  public static Date clone(@Nullable Date date) {
    return copy(date);
  }

  /** Equal when both are null or both mean the same moment. */
  public static boolean eq(@Nullable Date a, @Nullable Date b) {
    if (a == null || b == null) return a == b;
    return a.getTime() == b.getTime();
  }
}
