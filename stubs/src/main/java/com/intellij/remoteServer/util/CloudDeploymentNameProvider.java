// Host stand-in: gives the name under which a source is deployed; by default the source's presentable name.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.jetbrains.annotations.NotNull;

public interface CloudDeploymentNameProvider {
  CloudDeploymentNameProvider DEFAULT_NAME_PROVIDER = deploymentSource -> deploymentSource.getPresentableName();

  @NotNull
  String getDeploymentName(@NotNull DeploymentSource deploymentSource);
}
