/*
 * Wraps a java.sql.Timestamp together with an offset string, and passes Types.TIMESTAMP to the
 * base class as its SQL type.
 */
package com.intellij.database.extractors.tz;

import java.sql.Timestamp;
import java.sql.Types;

public class TimeZonedTimestamp extends TimeZonedValue<Timestamp> {
  // length of "0000-00-00" without one char
  private static final int MIN_OFFSET_INDEX = "0000-00-00".length() - 1;

  public TimeZonedTimestamp(Timestamp value, String offset) {
    super(value, offset, Types.TIMESTAMP);
  }

  @Override
  int getMinOffsetIndex() {
    // Nine: one less than the length of the ten-character "0000-00-00" pattern.
    return MIN_OFFSET_INDEX;
  }
}
