package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

/**
 * Dates of either era: one of the common era is written without its era, one before it with its era (" BC"); the
 * era formatter, whose era is optional, reads both.
 */
public class EraDateAndTimeFormatter implements Formatter {
  @NotNull private final DateAndTimeFormatter<?, ?> myRegular;
  @NotNull private final DateAndTimeFormatter<?, ?> myEra;

  public EraDateAndTimeFormatter(@NotNull DateAndTimeFormatter<?, ?> regular, @NotNull DateAndTimeFormatter<?, ?> era) {
    myRegular = regular;
    myEra = era;
  }

  @NotNull
  @Override
  public String format(@NotNull Object value) {
    String regular = myRegular.format(value);
    TemporalAccessor temporal;
    try {
      temporal = myRegular.toTemporal(value);
    }
    catch (RuntimeException e) {
      return regular;
    }
    boolean beforeCommonEra = temporal.isSupported(ChronoField.ERA) && temporal.get(ChronoField.ERA) == 0;
    return beforeCommonEra ? myEra.format(value) : regular;
  }

  @Nullable
  @Override
  public Object parse(@NotNull String text, @NotNull ParsePosition position) {
    return myEra.parse(text, position);
  }
}
