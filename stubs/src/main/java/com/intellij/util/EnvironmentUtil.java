// Host stand-in: the environment the host was started with.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public class EnvironmentUtil {
  private EnvironmentUtil() {
  }

  @Nullable
  public static String getValue(@NotNull String name) {
    return System.getenv(name);
  }

  @NotNull
  public static Map<String, String> getEnvironmentMap() {
    return System.getenv();
  }
}
