package com.jetbrains.plugins.webDeployment;

import java.util.EventListener;

/**
 * Subscriber to the deployment settings topic.
 */
public interface DeploymentConfigChangeListener extends EventListener {
  /** The servers changed. */
  void deploymentConfigChanged();

  /** The project's deployment options changed. */
  void optionsChanged();

  void excludedPathsChanged();
}
