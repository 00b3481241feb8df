/*
 * Adds setters for source text, errors and the invalid flag to an identified Postgres element; the
 * varargs setErrors forwards its array, wrapped by Arrays.asList, to the list-taking setter.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModSourceAware extends PostgresSourceAware, BasicModSourceAware, BasicModIdentifiedElement {
  @Override
  void setSourceText(@Nullable String sourceText);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean isInvalid);
}
