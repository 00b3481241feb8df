package com.intellij.database.extractors.tz;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.time.ZoneOffset;

/**
 * A date-time value with the time zone offset its server gave it: the value and the server's text of it, whose
 * offset follows the value ("2024-05-01 10:00:00+03", "10:00:00-05:30").
 */
public abstract class TimeZonedValue<T> {
  @NotNull private final T myValue;
  @NotNull private final String myText;
  private final int myType;

  protected TimeZonedValue(@NotNull T value, @NotNull String text, int type) {
    myValue = value;
    myText = text;
    myType = type;
  }

  @NotNull
  public T getValue() {
    return myValue;
  }

  /** The server's text of the value. */
  @NotNull
  public String getText() {
    return myText;
  }

  /** The java.sql.Types code of the value. */
  public int getType() {
    return myType;
  }

  /**
   * The offset of the text: the part from its last '+' or '-' after the lowest index an offset can start at (so that
   * the '-' of a date is not taken); null when the text has none.
   */
  @Nullable
  public ZoneOffset getOffset() {
    int sign = Math.max(myText.lastIndexOf('+'), myText.lastIndexOf('-'));
    if (sign <= getMinOffsetIndex()) return null;
    String offset = myText.substring(sign).trim();
    if (offset.length() == 3) offset += ":00";
    try {
      return ZoneOffset.of(offset);
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  /** The lowest index of the text an offset can start at. */
  abstract int getMinOffsetIndex();

  @Override
  public boolean equals(Object o) {
    return o instanceof TimeZonedValue && ((TimeZonedValue<?>)o).myValue.equals(myValue) && ((TimeZonedValue<?>)o).myText.equals(myText);
  }

  @Override
  public int hashCode() {
    return myValue.hashCode() * 31 + myText.hashCode();
  }

  @Override
  public String toString() {
    return myText;
  }
}
