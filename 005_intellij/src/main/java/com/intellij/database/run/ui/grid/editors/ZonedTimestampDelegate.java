package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.extractors.tz.TimeZonedTimestamp;

import org.jetbrains.annotations.NotNull;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

/**
 * Timestamps with a time zone as the date-time at the offset the server gave them (the offset of this machine
 * when it gave none); a parsed date-time without an offset is taken at UTC.
 */
public class ZonedTimestampDelegate implements DateAndTimeFormatterDelegate<TimeZonedTimestamp, TemporalAccessor> {
  @NotNull
  @Override
  public TemporalAccessor toTemporal(@NotNull TimeZonedTimestamp value) {
    ZoneOffset offset = value.getOffset();
    if (offset == null) offset = OffsetDateTime.now().getOffset();
    return value.getValue().toInstant().atOffset(cut(offset));
  }

  /** The offset as written: here in full. */
  @NotNull
  protected ZoneOffset cut(@NotNull ZoneOffset offset) {
    return offset;
  }

  @NotNull
  @Override
  public TimeZonedTimestamp fromTemporal(@NotNull TemporalAccessor temporal, @NotNull String text) {
    ZoneOffset offset = temporal.isSupported(ChronoField.OFFSET_SECONDS) ? ZoneOffset.from(temporal) : ZoneOffset.UTC;
    Timestamp timestamp = Timestamp.from(LocalDateTime.from(temporal).toInstant(offset));
    return new TimeZonedTimestamp(timestamp, text);
  }
}
