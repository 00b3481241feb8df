package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

/**
 * A property that keeps its value in its own object and exports and imports it as text.
 */
public interface PropertyHolder {
  /**
   * @return the text of the value, or null when there is no value.
   */
  @Nullable
  String exportState();

  void importState(@Nullable String text);

  void clearState();
}
