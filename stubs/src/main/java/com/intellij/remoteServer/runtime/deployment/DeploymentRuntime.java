// Host stand-in: something deployed on a remote server, which may be undeployed.
package com.intellij.remoteServer.runtime.deployment;

import org.jetbrains.annotations.NotNull;

public abstract class DeploymentRuntime {
  public boolean isUndeploySupported() {
    return true;
  }

  public abstract void undeploy(@NotNull UndeploymentTaskCallback callback);

  public interface UndeploymentTaskCallback {
    void succeeded();

    void errorOccurred(@NotNull String errorMessage);
  }
}
