package com.intellij.database.extractors;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Which extractor the data grid uses.
 */
public final class DataExtractorProperties {
  private DataExtractorProperties() {
  }

  /** The extractor of the first text format of the database settings. */
  @NotNull
  public static DataExtractorFactory getCurrentExtractorFactory(@Nullable Project project) {
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    return DataExtractorFactories.create(formats.get(0));
  }
}
