package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;

/**
 * Turns the values of a grid cell into text and back.
 */
public interface Formatter {
  @NotNull
  String format(@NotNull Object value);

  /** The value of the text from the position on, which it moves past the parsed text; null when it does not parse. */
  @Nullable
  Object parse(@NotNull String text, @NotNull ParsePosition position);
}
