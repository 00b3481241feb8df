// Host stand-in: a connected remote server: deploys, lists what is deployed, disconnects.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ServerRuntimeInstance<D extends DeploymentConfiguration> {
  public abstract void deploy(@NotNull DeploymentTask<D> task, @NotNull DeploymentLogManager logManager,
                              @NotNull DeploymentOperationCallback callback);

  public abstract void computeDeployments(@NotNull ComputeDeploymentsCallback callback);

  public abstract void disconnect();

  public interface DeploymentOperationCallback {
    void succeeded(@NotNull DeploymentRuntime deployment);

    void errorOccurred(@NotNull String errorMessage);
  }

  public interface ComputeDeploymentsCallback {
    void addDeployment(@NotNull String deploymentName, @Nullable DeploymentRuntime deploymentRuntime, @Nullable DeploymentStatus deploymentStatus);

    void succeeded();

    void errorOccurred(@NotNull String errorMessage);
  }
}
