/*
 * Formats and parses numbers with a single DecimalFormat, which the setters change in place. Their
 * settings hold for every later call, and for any other holder of the same format object.
 */
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.DecimalFormat;
import java.text.ParsePosition;

/**
 * Numbers through a decimal format.
 */
public class NumberFormatter implements Formatter {
  private final DecimalFormat myFormat;

  public NumberFormatter(@NotNull DecimalFormat format) {
    myFormat = format;
  }

  public void setParseBigDecimal(boolean value) {
    myFormat.setParseBigDecimal(value);
  }

  public void setParseIntegerOnly(boolean value) {
    myFormat.setParseIntegerOnly(value);
  }

  public void setMinimumFractionDigits(int digits) {
    myFormat.setMinimumFractionDigits(digits);
  }

  public void setMaximumFractionDigits(int digits) {
    myFormat.setMaximumFractionDigits(digits);
  }

  @NotNull
  @Override
  public String format(@NotNull Object value) {
    return myFormat.format(value);
  }

  @Nullable
  @Override
  public Object parse(@NotNull String text, @NotNull ParsePosition position) {
    // DecimalFormat itself returns null and sets the error index when the text does not parse, as
    // Formatter requires.
    return myFormat.parse(text, position);
  }
}
