/*
 * Runtime node for a project, service or pod in the deployment tree. Each node holds a fixed
 * status and an optional parent, so the tree is built by pointing each child at its parent
 * runtime, with project nodes created without a parent. The executors are only stored and handed
 * back through the getters. Undeploy is reported as unavailable and throws if called anyway.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentRuntime;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.util.AgentTaskExecutor;
import com.intellij.remoteServer.util.CloudApplicationRuntime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OS3ApplicationRuntime extends CloudApplicationRuntime {
  private final ServerTaskExecutor myTaskExecutor;
  private final AgentTaskExecutor myAgentTaskExecutor;
  /**
   * Null for top-level project nodes; assigned only in the constructor.
   */
  private OS3ApplicationRuntime myParent;
  private final DeploymentStatus myStatus;

  public OS3ApplicationRuntime(ServerTaskExecutor taskExecutor,
                               AgentTaskExecutor agentTaskExecutor,
                               String applicationName,
                               OS3ApplicationRuntime parent, DeploymentStatus status) {
    super(applicationName);
    myTaskExecutor = taskExecutor;
    myAgentTaskExecutor = agentTaskExecutor;
    myParent = parent;
    myStatus = status;
  }

  /**
   * The status is fixed at construction and this class never changes it.
   */
  @Nullable
  @Override
  public DeploymentStatus getStatus() {
    return myStatus;
  }

  @Override
  public @Nullable CloudApplicationRuntime getParent() {
    return myParent;
  }

  public ServerTaskExecutor getTaskExecutor() {
    return myTaskExecutor;
  }

  public AgentTaskExecutor getAgentTaskExecutor() {
    return myAgentTaskExecutor;
  }
  
  @Override
  protected ServerType<?> getCloudType() {
    return OSCloudType.getInstance();
  }

  @Override
  public boolean isUndeploySupported() {
    return false;
  }

  /**
   * Any call throws, matching isUndeploySupported returning false above.
   */
  @Override
  public void undeploy(@NotNull DeploymentRuntime.UndeploymentTaskCallback callback) {
    throw new UnsupportedOperationException();
  }
}
