// Host stand-in: an application on a cloud server as the IDE shows it; it may sit under a parent node.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CloudApplicationRuntime extends DeploymentRuntime {
  private final String myApplicationName;

  protected CloudApplicationRuntime(@NotNull String applicationName) {
    myApplicationName = applicationName;
  }

  @NotNull
  public String getApplicationName() {
    return myApplicationName;
  }

  @Nullable
  public abstract DeploymentStatus getStatus();

  @Nullable
  public CloudApplicationRuntime getParent() {
    return null;
  }

  protected abstract ServerType<?> getCloudType();
}
