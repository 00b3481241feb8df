// Host stand-in: one deployment to run: what, with which settings, and whether for debugging.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.jetbrains.annotations.NotNull;

public interface DeploymentTask<D extends DeploymentConfiguration> {
  @NotNull
  DeploymentSource getSource();

  @NotNull
  D getConfiguration();

  boolean isDebugMode();
}
