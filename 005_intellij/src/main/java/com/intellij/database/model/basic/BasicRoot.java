package com.intellij.database.model.basic;

/**
 * The root element of a model.
 */
import org.jetbrains.annotations.NotNull;

public interface BasicRoot extends BasicNamespaceOwner {
  /** The schemas of the model, in all its databases. */
  @NotNull Iterable<? extends BasicSchema> getAllSchemas();
}
