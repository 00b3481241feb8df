// Host stand-in: messages of the code insight support.
package com.intellij.codeInsight;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public class CodeInsightBundle {
  /**
   * This stub holds one message key, unlike IntelliJ's full bundle.
   */
  private static final Map<String, String> MESSAGES = Map.of("error.cannot.resolve.class", "Cannot resolve class ''{0}''");

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    String pattern = MESSAGES.get(key);
    if (pattern == null) throw new IllegalArgumentException("No message " + key);
    return MessageFormat.format(pattern, params);
  }
}
