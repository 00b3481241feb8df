// Host stand-in: helpers of URI strings.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class UriUtil {
  /** The text without its trailing '/' and '\\' characters. */
  @NotNull
  public static String trimTrailingSlashes(@NotNull String text) {
    int end = text.length();
    while (end > 0 && (text.charAt(end - 1) == '/' || text.charAt(end - 1) == '\\')) end--;
    return text.substring(0, end);
  }
}
