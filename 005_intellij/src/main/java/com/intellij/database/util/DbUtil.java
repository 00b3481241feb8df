package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * Shares equal names and comments of model objects, so a large model holds each text once.
 */
public final class DbUtil {
  private DbUtil() {}

  @Contract("null -> null; !null -> !null")
  public static String intern(@Nullable String text) {
    return text == null ? null : text.intern();
  }

  /**
   * The shared instance of the text, or the given default when the text is null.
   */
  public static String intern(@Nullable String text, @Nullable String defaultValue) {
    return text == null ? defaultValue : intern(text);
  }

  /** Same as {@link #intern(String)}, for longer texts such as comments. */
  @Contract("null -> null; !null -> !null")
  public static String intern2(@Nullable String text) {
    return intern(text);
  }
}
