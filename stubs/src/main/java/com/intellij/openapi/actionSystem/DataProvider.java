// Host stand-in: a component that answers data ids for what is inside it.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface DataProvider {
  @Nullable
  Object getData(@NotNull String dataId);
}
