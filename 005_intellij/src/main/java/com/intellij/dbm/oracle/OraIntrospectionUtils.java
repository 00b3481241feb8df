package com.intellij.dbm.oracle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

/**
 * Helpers of the introspector.
 */
final class OraIntrospectionUtils {
  private OraIntrospectionUtils() {
  }

  /** The names the server makes up for objects the user did not name, like SYS_C0012345 or SYS_IL0000012345C00002$$. */
  static final Pattern surrogateNamePattern = Pattern.compile("^SYS_[A-Z]{1,3}\\d+.*$");

  static boolean matches(@Nullable String text, @NotNull Pattern pattern) {
    return text != null && pattern.matcher(text).matches();
  }
}
