package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Receives named values one by one, e.g. the exported properties of a model element.
 */
public interface NameValueConsumer<V> {
  void accept(@NotNull String name, V value);
}
