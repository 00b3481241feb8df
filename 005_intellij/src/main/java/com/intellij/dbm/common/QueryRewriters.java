package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.util.StringOperator;

import java.util.Collections;
import java.util.Map;

/**
 * Operators that rewrite the text of queries.
 */
public final class QueryRewriters {
  private QueryRewriters() {
  }

  /** Replaces every occurrence of each key with its value. */
  @NotNull
  public static StringOperator substitute(@NotNull Map<String, String> substitutions) {
    return text -> {
      String result = text;
      for (Map.Entry<String, String> e : substitutions.entrySet()) {
        result = result.replace(e.getKey(), e.getValue());
      }
      return result;
    };
  }

  @NotNull
  public static StringOperator substitute(@NotNull String what, @NotNull String replacement) {
    return substitute(Collections.singletonMap(what, replacement));
  }
}
