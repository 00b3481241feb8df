/*
 * Converts timestamps to local date-times by the fields of a default-zone calendar, keeping the
 * nanoseconds, and converts parsed date-times back.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;

/**
 * SQL timestamps as local date-times, by the calendar fields JDBC drivers make them with (see DateDelegate),
 * nanoseconds kept.
 */
public class TimestampDelegate implements DateAndTimeFormatterDelegate<Timestamp, TemporalAccessor> {
  @NotNull
  @Override
  public TemporalAccessor toTemporal(@NotNull Timestamp value) {
    Calendar c = DateDelegate.calendarOf(value);
    // Calendar counts months from 0, so January (0) becomes 1; a year in 1 BC becomes year 0.
    return LocalDateTime.of(DateDelegate.yearOf(c), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE), c.get(Calendar.SECOND), value.getNanos());
  }

  @NotNull
  @Override
  public Timestamp fromTemporal(@NotNull TemporalAccessor temporal, @NotNull String text) {
    // Timestamp.valueOf reads the fields in this machine's zone, nanoseconds included.
    return Timestamp.valueOf(LocalDateTime.from(temporal));
  }
}
