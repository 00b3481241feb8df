// Host stand-in: paths of scripts kept in memory rather than on disk.
package com.intellij.execution.util;

import org.jetbrains.annotations.NotNull;

public final class ScriptFileUtil {
  public static final String MEMORY_SCRIPT_PREFIX = "memory://";

  public static boolean isMemoryScriptPath(@NotNull String path) {
    return path.startsWith(MEMORY_SCRIPT_PREFIX);
  }
}
