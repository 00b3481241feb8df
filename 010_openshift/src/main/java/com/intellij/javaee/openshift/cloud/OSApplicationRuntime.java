/*
 * Represents one application of a version 2 server, holding the agent deployment it was found or
 * created through. Its status is never queried from the server, and undeploying hands the agent
 * calls to the agent task executor and relays the outcome to the platform's undeployment callback.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.OSCloudAgentDeployment;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CallbackWrapper;
import com.intellij.remoteServer.util.CloudApplicationRuntime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An application of a version 2 server. Undeploying deletes the application.
 */
public class OSApplicationRuntime extends CloudApplicationRuntime {
  private final AgentTaskExecutor myAgentTaskExecutor;
  private final OSCloudAgentDeployment myDeployment;

  public OSApplicationRuntime(AgentTaskExecutor agentTaskExecutor, OSCloudAgentDeployment deployment, String applicationName) {
    super(applicationName);
    myAgentTaskExecutor = agentTaskExecutor;
    myDeployment = deployment;
  }

  public OSCloudAgentDeployment getDeployment() {
    return myDeployment;
  }

  @Nullable
  @Override
  public DeploymentStatus getStatus() {
    // Every runtime of this class reports DEPLOYED, whatever state the application is in.
    return DeploymentStatus.DEPLOYED;
  }

  @Override
  protected ServerType<?> getCloudType() {
    return OSCloudType.getInstance();
  }

  @Override
  public void undeploy(@NotNull UndeploymentTaskCallback callback) {
    // Log listening stops before the application is deleted; the null result only signals to the
    // wrapper that the task finished.
    myAgentTaskExecutor.execute(() -> {
      myDeployment.stopListeningLog();
      myDeployment.deleteApplication();
      return null;
    }, new CallbackWrapper<Object>() {
      @Override
      public void onSuccess(Object result) {
        callback.succeeded();
      }

      @Override
      public void onError(String message) {
        callback.errorOccurred(message);
      }
    });
  }
}
