/*
 * A mutable source-aware element. Implementations must provide setSourceText. Unless overridden,
 * setInvalid and setErrors throw IllegalStateException naming the concrete class.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.properties.SourceError;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModSourceAware extends BasicSourceAware {

  void setSourceText(@Nullable String sourceText);

  default void setInvalid(boolean invalid) {
    throw new IllegalStateException("Operation " + getClass().getSimpleName() + ".setInvalid() is not supported.");
  }

  default void setErrors(@NotNull List<SourceError> errors) {
    throw new IllegalStateException("Operation " + getClass().getSimpleName() + ".setErrors() is not supported.");
  }
}
