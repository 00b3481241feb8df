// Host stand-in: runs a callback when memory runs low; the stand-in host watches no memory, so it never runs.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public class LowMemoryWatcher {
  private LowMemoryWatcher() {
  }

  @NotNull
  public static LowMemoryWatcher register(@NotNull Runnable runnable) {
    return new LowMemoryWatcher();
  }

  public void stop() {
  }
}
