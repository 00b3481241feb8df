package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CharOut;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Writes rows of a result as text of some form.
 */
public interface DataExtractor {
  /** The extension of a file of the text. */
  @NotNull
  String getFileExtension();

  void extract(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows, @NotNull DatabaseDialect dialect,
               @NotNull CharOut out);
}
