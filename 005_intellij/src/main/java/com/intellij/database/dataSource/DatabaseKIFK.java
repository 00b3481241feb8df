package com.intellij.database.dataSource;

import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

/**
 * A key, index or foreign key of a table of the old data source model.
 */
public abstract class DatabaseKIFK {
  /** Splits a comma-separated list of column names. */
  public static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  /** The item at the index, null when the index is out of the array. */
  @Nullable
  public static <T> T itemAt(int index, T[] items) {
    return index >= 0 && index < items.length ? items[index] : null;
  }
}
