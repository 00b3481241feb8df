package com.jetbrains.plugins.webDeployment;

import com.intellij.util.messages.Topic;

/**
 * The message bus topics of deployment: settings changes and remote host tree refreshes.
 */
public interface WebDeploymentTopics {
  Topic<DeploymentConfigChangeListener> DEPLOYMENT_CONFIG = Topic.create("Deployment config", DeploymentConfigChangeListener.class);
  Topic<ServerTreeContentListener> SERVER_TREE = Topic.create("Server tree content", ServerTreeContentListener.class);
}
