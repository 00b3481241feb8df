// Host stand-in: hears of a project closing and may veto it.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public interface ProjectManagerListener {
  default boolean canCloseProject(@NotNull Project project) {
    return true;
  }
}
