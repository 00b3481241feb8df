// Replacement of the database access library: string helpers.
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.Nullable;

public final class Strings {
  private Strings() {
  }

  /** Null equals null only. */
  public static boolean eq(@Nullable String str1, @Nullable String str2) {
    return str1 == null ? str2 == null : str1.equals(str2);
  }

  public static boolean eq(@Nullable String str1, @Nullable String str2, boolean caseSensitive) {
    if (str1 == null || str2 == null) return str1 == str2;
    return caseSensitive ? str1.equals(str2) : str1.equalsIgnoreCase(str2);
  }
}
