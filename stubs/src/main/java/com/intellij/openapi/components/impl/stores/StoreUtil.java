// Host stand-in: helpers of the configuration store.
package com.intellij.openapi.components.impl.stores;

import com.intellij.openapi.components.State;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StoreUtil {
  private StoreUtil() {
  }

  /** The @State of a persistent component's class, or null. */
  @Nullable
  public static State getStateSpec(@NotNull Class<?> aClass) {
    return aClass.getAnnotation(State.class);
  }
}
