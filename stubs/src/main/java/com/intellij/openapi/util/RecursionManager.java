// Host stand-in: runs a computation unless it is already running for the same key on this thread.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class RecursionManager {
  private static final ThreadLocal<Set<Object>> ourRunning = ThreadLocal.withInitial(HashSet::new);

  /** The computation's result; null when it is already running for the key (a recursive call). */
  @Nullable
  public static <T> T doPreventingRecursion(@NotNull Object key, boolean memoize, @NotNull Computable<T> computation) {
    Set<Object> running = ourRunning.get();
    if (!running.add(key)) return null;
    try {
      return computation.compute();
    }
    finally {
      running.remove(key);
    }
  }
}
