package com.intellij.database.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * How a server treats the letter case of identifiers: folds them to upper or lower case, keeps
 * them but compares ignoring case (MIXED), or keeps and compares them exactly (EXACT).
 */
public enum Case {
  UPPER(false),
  LOWER(false),
  MIXED(false),
  EXACT(true);

  /** Names that differ only in case are different names. */
  public final boolean sensitive;

  Case(boolean sensitive) {
    this.sensitive = sensitive;
  }

  /** The text as the server stores it. */
  @Contract("null -> null; !null -> !null")
  public String apply(@Nullable String text) {
    if (text == null) return null;
    switch (this) {
      case UPPER: return text.toUpperCase(Locale.ENGLISH);
      case LOWER: return text.toLowerCase(Locale.ENGLISH);
      default: return text;
    }
  }
}
