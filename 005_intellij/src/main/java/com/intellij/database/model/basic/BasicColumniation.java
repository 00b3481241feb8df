package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * An element over some columns of its table, by their names (a key, an index, a trigger).
 */
public interface BasicColumniation extends BasicMinorObject, BasicNamedElement {
  @NotNull List<String> getColNames();

  default boolean dependsOnColumn(@NotNull String columnName) {
    return getColNames().contains(columnName);
  }
}
