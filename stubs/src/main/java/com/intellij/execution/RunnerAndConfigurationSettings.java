// Host stand-in: a run configuration as the run manager keeps it.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import org.jetbrains.annotations.NotNull;

public interface RunnerAndConfigurationSettings {
  @NotNull
  RunConfiguration getConfiguration();

  default String getName() {
    return getConfiguration().getName();
  }
}
