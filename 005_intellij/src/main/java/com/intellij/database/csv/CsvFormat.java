// Host stand-in: a format of the data grid's delimiter-separated text: its name, the separators of values and
// rows, the quote, and whether a header row of column names comes first.
package com.intellij.database.csv;

import org.jetbrains.annotations.NotNull;

public final class CsvFormat {
  @NotNull public final String name;
  @NotNull public final String valueSeparator;
  @NotNull public final String rowSeparator;
  @NotNull public final String quote;
  public final boolean header;

  public CsvFormat(@NotNull String name, @NotNull String valueSeparator, @NotNull String rowSeparator, @NotNull String quote, boolean header) {
    this.name = name;
    this.valueSeparator = valueSeparator;
    this.rowSeparator = rowSeparator;
    this.quote = quote;
    this.header = header;
  }

  @Override
  public String toString() {
    return name;
  }
}
