package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DasSynonym extends DasObject {
  /** The object the synonym stands for, or null when it does not resolve. */
  @Nullable
  DasObject resolveTarget();

  /** The names from the outermost parent down to the target. */
  @NotNull
  Iterable<String> getTargetPath();
}
