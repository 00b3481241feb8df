package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.temporal.TemporalAccessor;

/**
 * Turns the values of one class into the date-time a pattern formats, and parsed date-times back.
 */
public interface DateAndTimeFormatterDelegate<T, V extends TemporalAccessor> {
  @NotNull
  V toTemporal(@NotNull T value);

  /** The value of the parsed date-time; the text is what was parsed. Null when the date-time makes no value. */
  @Nullable
  T fromTemporal(@NotNull TemporalAccessor temporal, @NotNull String text);
}
