// Host stand-in: a settings page that settings search can find by its id.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchableConfigurable extends Configurable {
  @NotNull
  String getId();

  /** What to do when search finds the option on this page; null for nothing. */
  @Nullable
  default Runnable enableSearch(String option) {
    return null;
  }
}
