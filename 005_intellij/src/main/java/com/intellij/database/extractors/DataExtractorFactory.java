package com.intellij.database.extractors;

import com.intellij.openapi.actionSystem.DataContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the extractors of one form of text, by name.
 */
public interface DataExtractorFactory {
  @NotNull
  String getName();

  /** An extractor for the context; null when none can be made there. */
  @Nullable
  DataExtractor createExtractor(@NotNull DataContext context);
}
