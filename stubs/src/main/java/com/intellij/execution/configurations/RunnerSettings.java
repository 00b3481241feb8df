// Host stand-in: settings a runner keeps for a run configuration.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
