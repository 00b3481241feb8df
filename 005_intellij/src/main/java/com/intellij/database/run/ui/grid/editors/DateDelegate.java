package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.time.LocalDate;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dates as local dates, by the calendar fields JDBC drivers make their dates with (in the zone of this machine;
 * a date before the common era has a year of 0 or less).
 */
public class DateDelegate implements DateAndTimeFormatterDelegate<Date, LocalDate> {
  @NotNull
  @Override
  public LocalDate toTemporal(@NotNull Date value) {
    Calendar calendar = calendarOf(value);
    return LocalDate.of(yearOf(calendar), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
  }

  @NotNull
  @Override
  public Date fromTemporal(@NotNull TemporalAccessor temporal, @NotNull String text) {
    return java.sql.Date.valueOf(LocalDate.from(temporal));
  }

  @NotNull
  static Calendar calendarOf(@NotNull Date value) {
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(value);
    return calendar;
  }

  /** The year, counted as ISO does: 1 BC is the year 0. */
  static int yearOf(@NotNull Calendar calendar) {
    int year = calendar.get(Calendar.YEAR);
    return calendar.get(Calendar.ERA) == GregorianCalendar.BC ? 1 - year : year;
  }
}
