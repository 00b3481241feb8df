/*
 * Combines formatters: format always uses the first, so at least one is needed, and parse tries
 * each from the same start and returns the first non-null value.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;

/**
 * Writes with the first of its formatters and reads with the first of them that parses the text.
 */
public class CompositeFormatter implements Formatter {
  @NotNull private final Formatter[] myFormatters;

  public CompositeFormatter(@NotNull Formatter... formatters) {
    myFormatters = formatters;
  }

  @NotNull
  @Override
  public String format(@NotNull Object value) {
    return myFormatters[0].format(value);
  }

  @Nullable
  @Override
  public Object parse(@NotNull String text, @NotNull ParsePosition position) {
    int start = position.getIndex();
    for (Formatter formatter : myFormatters) {
      // A failed try may have moved the position or set an error, so each try starts clean.
      position.setIndex(start);
      position.setErrorIndex(-1);
      Object value = formatter.parse(text, position);
      if (value != null) return value;
    }
    // When none parses, the position stays at the start with the error marked there.
    position.setIndex(start);
    position.setErrorIndex(start);
    return null;
  }
}
