package com.intellij.lang.javascript.buildTools.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the build tool support.
 */
public class JsbtUtil {
  private JsbtUtil() {
  }

  /**
   * Quotes the names that hold white space or quotes, so that a list of them joined by spaces parses back into
   * the same names (ParametersListUtil.parse).
   */
  @NotNull
  public static List<String> encodeNames(@NotNull Collection<String> names) {
    List<String> result = new ArrayList<>(names.size());
    for (String name : names) {
      boolean needsQuotes = name.isEmpty() || name.chars().anyMatch(ch -> Character.isWhitespace(ch) || ch == '"');
      result.add(needsQuotes ? '"' + name.replace("\"", "\\\"") + '"' : name);
    }
    return result;
  }
}
