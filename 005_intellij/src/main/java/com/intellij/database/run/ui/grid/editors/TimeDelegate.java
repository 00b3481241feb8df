/*
 * Converts SQL times to local times and back with java.sql.Time's own methods, which use only
 * hours, minutes and seconds, so a parsed fraction of a second is dropped.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.sql.Time;
import java.time.LocalTime;
import java.time.temporal.TemporalAccessor;

/**
 * SQL times as local times.
 */
public class TimeDelegate implements DateAndTimeFormatterDelegate<Time, LocalTime> {
  @NotNull
  @Override
  public LocalTime toTemporal(@NotNull Time value) {
    return value.toLocalTime();
  }

  @NotNull
  @Override
  public Time fromTemporal(@NotNull TemporalAccessor temporal, @NotNull String text) {
    return Time.valueOf(LocalTime.from(temporal));
  }
}
