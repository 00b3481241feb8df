/*
 * A java.sql.Time paired with the server's text of it and typed as Types.TIME; the second argument
 * becomes that text.
 */
package com.intellij.database.extractors.tz;

import java.sql.Time;
import java.sql.Types;

public class TimeZonedTime extends TimeZonedValue<Time> {
  // length of "00:00:00" without one char
  private static final int MIN_OFFSET_INDEX = "00:00:00".length() - 1;

  public TimeZonedTime(Time value, String offset) {
    super(value, offset, Types.TIME);
  }

  @Override
  int getMinOffsetIndex() {
    // A sign at index 7 or lower is not read as an offset; in "10:00:00-05:30" the '-' is at 8.
    return MIN_OFFSET_INDEX;
  }
}
