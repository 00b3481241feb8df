package com.intellij.database.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the errors met while reading database metadata, so that one failed part does not stop
 * the rest; each error is logged as a warning.
 */
public class ErrorHandler {
  private static final Logger LOG = Logger.getInstance(ErrorHandler.class);

  private final List<String> myErrors = new CopyOnWriteArrayList<>();

  public void addError(@Nullable String title, @Nullable Throwable error) {
    String message = error == null || error.getMessage() == null ? title : title == null ? error.getMessage() : title + ": " + error.getMessage();
    LOG.warn(message);
    if (error != null) LOG.debug(error);
    if (message != null) myErrors.add(message);
  }

  /** The errors taken so far, one a line; empty when there were none. */
  @NotNull
  public String getSummary() {
    return String.join("\n", myErrors);
  }
}
