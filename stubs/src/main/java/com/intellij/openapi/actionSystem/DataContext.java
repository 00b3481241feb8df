// Host stand-in: the data around an action (project, files, selection, ...), asked for by data id.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContext {
  DataContext EMPTY_CONTEXT = dataId -> null;

  @Nullable
  Object getData(@NonNls @NotNull String dataId);

  @Nullable
  @SuppressWarnings("unchecked")
  default <T> T getData(@NotNull DataKey<T> key) {
    return (T)getData(key.getName());
  }
}
