// Host stand-in: reports an error of a launch; the host shows it in the tool window, the stand-in logs it.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ExecutionUtil {
  private static final Logger LOG = Logger.getInstance(ExecutionUtil.class);

  private ExecutionUtil() {
  }

  public static void handleExecutionError(@NotNull Project project, @NotNull String toolWindowId, @NotNull String taskName,
                                          @NotNull ExecutionException e) {
    LOG.warn("Cannot run " + taskName + " (" + toolWindowId + "): " + e.getMessage());
  }
}
