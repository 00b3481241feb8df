// Host stand-in: a named list of changes.
package com.intellij.openapi.vcs.changes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface ChangeList {
  @NotNull
  Collection<Change> getChanges();

  @NotNull
  String getName();

  @Nullable
  default String getComment() {
    return null;
  }
}
