package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;

/**
 * The unit of a data type length: none, bytes, characters or decimal digits.
 */
public enum LengthUnit {
  NONE(""),
  BYTE("byte"),
  CHAR("char"),
  DIGIT("");

  /** The word written after the length in a data type specification when the unit is explicit. */
  @NotNull public final String word;

  LengthUnit(@NotNull String word) {
    this.word = word;
  }

  /**
   * Accepts a constant name or its first letter in any case ("CHAR", "char", "C"); null or empty
   * text gives NONE.
   */
  @NotNull
  public static LengthUnit of(@Nullable String text) {
    if (text == null || text.trim().isEmpty()) return NONE;
    String t = text.trim().toUpperCase(Locale.ENGLISH);
    for (LengthUnit unit : values()) {
      if (unit.name().equals(t) || unit != NONE && t.length() == 1 && unit.name().charAt(0) == t.charAt(0)) return unit;
    }
    throw new IllegalArgumentException("Unknown length unit: " + text);
  }
}
