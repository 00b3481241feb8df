// Host stand-in: path helpers: a file name made from any text.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class PathUtilRt {
  /** The text with the characters that a file name cannot hold (and dots or spaces when not allowed) replaced by '_'. */
  @NotNull
  public static String suggestFileName(@NotNull String text, boolean allowDots, boolean allowSpaces) {
    StringBuilder name = new StringBuilder();
    for (char c : text.toCharArray()) {
      boolean valid = c > 31 && "/\\:*?\"<>|".indexOf(c) < 0 && (allowDots || c != '.') && (allowSpaces || c != ' ');
      name.append(valid ? c : '_');
    }
    return name.toString();
  }
}
