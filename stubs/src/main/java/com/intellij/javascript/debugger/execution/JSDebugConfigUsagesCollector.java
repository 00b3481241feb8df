// Host stand-in: the usage statistics key of a "JavaScript Debug" configuration: the engine or browser it names.
package com.intellij.javascript.debugger.execution;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class JSDebugConfigUsagesCollector {
  @NotNull
  public static String getStatisticsKey(@NotNull Project project, @NotNull JavaScriptDebugConfiguration configuration) {
    return configuration.getEngineId() == null ? "default" : configuration.getEngineId();
  }
}
