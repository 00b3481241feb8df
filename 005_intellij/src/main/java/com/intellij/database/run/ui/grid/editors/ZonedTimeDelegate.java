package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.extractors.tz.TimeZonedTime;

import org.jetbrains.annotations.NotNull;

import java.sql.Time;
import java.time.Instant;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

/**
 * Times with a time zone as the time at the offset the server gave them (the offset of this machine when it gave
 * none); a parsed time without an offset is taken at UTC.
 */
public class ZonedTimeDelegate implements DateAndTimeFormatterDelegate<TimeZonedTime, TemporalAccessor> {
  @NotNull
  @Override
  public TemporalAccessor toTemporal(@NotNull TimeZonedTime value) {
    ZoneOffset offset = value.getOffset();
    if (offset == null) offset = OffsetDateTime.now().getOffset();
    return Instant.ofEpochMilli(value.getValue().getTime()).atOffset(cut(offset)).toOffsetTime();
  }

  /** The offset as written: here in full. */
  @NotNull
  protected ZoneOffset cut(@NotNull ZoneOffset offset) {
    return offset;
  }

  @NotNull
  @Override
  public TimeZonedTime fromTemporal(@NotNull TemporalAccessor temporal, @NotNull String text) {
    ZoneOffset offset = temporal.isSupported(ChronoField.OFFSET_SECONDS) ? ZoneOffset.from(temporal) : ZoneOffset.UTC;
    LocalTime time = LocalTime.from(temporal);
    return new TimeZonedTime(new Time(time.atDate(java.time.LocalDate.EPOCH).toInstant(offset).toEpochMilli()), text);
  }
}
