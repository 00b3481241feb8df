package com.intellij.database.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Takes the errors met while reading database metadata, so that one failed part does not stop
 * the rest; each error is logged as a warning.
 */
public class ErrorHandler {
  private static final Logger LOG = Logger.getInstance(ErrorHandler.class);

  public void addError(@NotNull String title, @Nullable Throwable error) {
    LOG.warn(error == null || error.getMessage() == null ? title : title + ": " + error.getMessage());
    if (error != null) LOG.debug(error);
  }
}
