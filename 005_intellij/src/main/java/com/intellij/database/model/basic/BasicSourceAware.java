package com.intellij.database.model.basic;

import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * An element defined by source text (a view, a routine, a trigger).
 */
public interface BasicSourceAware extends BasicElement {
  @Nullable String getSourceText();

  boolean isInvalid();

  @NotNull List<SourceError> getErrors();
}
