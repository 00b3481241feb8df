// Host stand-in: tells whether the project is being indexed; the stand-in host never indexes.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  public static boolean isDumb(@NotNull Project project) {
    return false;
  }
}
