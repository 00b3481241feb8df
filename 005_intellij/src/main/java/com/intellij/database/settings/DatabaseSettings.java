// Host stand-in: the settings of the database support: how much of a large value is read, how many rows a page of
// the grid shows, and the formats of delimiter-separated text.
package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSettings {
  private static final DatabaseSettings ourInstance = new DatabaseSettings();

  private final int myMaxLobLength = 10000;
  private final int myPageSize = 500;
  private final List<CsvFormat> myCsvFormats = new ArrayList<>(List.of(
    new CsvFormat("Comma-separated (CSV)", ",", "\n", "\"", true),
    new CsvFormat("Tab-separated (TSV)", "\t", "\n", "\"", true)));

  @NotNull
  public static DatabaseSettings getSettings() {
    return ourInstance;
  }

  /** The most characters or bytes of a large value that are read. */
  public int getMaxLobLength() {
    return myMaxLobLength;
  }

  public int getPageSize() {
    return myPageSize;
  }

  @NotNull
  public List<CsvFormat> getCsvFormats() {
    return myCsvFormats;
  }
}
