/*
 * Formats and parses date-time cells through a java.time formatter, with the boundary resolver
 * checked first. format unwraps a time-zoned value only to ask the resolver for a word for its
 * milliseconds, and otherwise passes the whole value through the delegate and the pattern. parse
 * tries the resolver's word at the position before the pattern, then gives the delegate the parsed
 * date-time and the exact text it covered.
 */
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.extractors.tz.TimeZonedValue;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParsePosition;
import java.time.DateTimeException;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

/**
 * Dates and times through a date-time pattern: the delegate turns the values into date-times and back; a value the
 * resolver knows as a boundary (such as infinity) is written and read as the resolver's word.
 */
public class DateAndTimeFormatter<T, V extends TemporalAccessor> implements Formatter {
  @NotNull private final String myPattern;
  @NotNull private final DateTimeFormatter myFormatter;
  @NotNull private final DateAndTimeFormatterDelegate<T, V> myDelegate;
  @NotNull private final BoundaryValueResolver myResolver;

  public DateAndTimeFormatter(@NotNull Pair<String, DateTimeFormatter> pattern, @NotNull DateAndTimeFormatterDelegate<T, V> delegate) {
    this(pattern, delegate, BoundaryValueResolver.ALWAYS_NULL);
  }

  public DateAndTimeFormatter(@NotNull Pair<String, DateTimeFormatter> pattern, @NotNull DateAndTimeFormatterDelegate<T, V> delegate,
                              @NotNull BoundaryValueResolver resolver) {
    myPattern = pattern.getFirst();
    myFormatter = pattern.getSecond();
    myDelegate = delegate;
    myResolver = resolver;
  }

  /** The pattern as the user reads it, e.g. "yyyy-MM-dd HH:mm:ss.fff". */
  @NotNull
  public String getPattern() {
    return myPattern;
  }

  /**
   * The cast is unchecked, so a value of the wrong class fails inside the delegate's call;
   * EraDateAndTimeFormatter calls this to read the era.
   */
  @SuppressWarnings("unchecked")
  @NotNull
  V toTemporal(@NotNull Object value) {
    return myDelegate.toTemporal((T)value);
  }

  @NotNull
  @Override
  public String format(@NotNull Object value) {
    // Only the boundary check looks at the wrapped value; the delegate still gets the wrapper, so
    // a zoned value keeps its offset.
    Object date = value instanceof TimeZonedValue ? ((TimeZonedValue<?>)value).getValue() : value;
    String boundary = date instanceof Date ? myResolver.getBoundaryString(((Date)date).getTime()) : null;
    return boundary != null ? boundary : myFormatter.format(toTemporal(value));
  }

  @Nullable
  @Override
  public Object parse(@NotNull String text, @NotNull ParsePosition position) {
    Object boundary = myResolver.parseBoundary(text, position);
    if (boundary != null) return boundary;
    // The resolver moves the position only when it matches, so this is where the pattern starts.
    int start = position.getIndex();
    try {
      TemporalAccessor temporal = myFormatter.parse(text, position);
      return myDelegate.fromTemporal(temporal, text.substring(start, position.getIndex()));
    }
    catch (DateTimeException e) {
      // A failed parse, or a date-time the delegate cannot make a value of, leaves the position at
      // the start with the error marked there.
      position.setIndex(start);
      position.setErrorIndex(start);
      return null;
    }
  }
}
