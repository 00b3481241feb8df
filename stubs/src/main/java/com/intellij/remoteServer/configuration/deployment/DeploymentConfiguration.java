// Host stand-in: the settings of one deployment to a remote server.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.remoteServer.configuration.RemoteServer;

public abstract class DeploymentConfiguration {
  public abstract void checkConfiguration(RemoteServer<?> server, DeploymentSource deploymentSource) throws RuntimeConfigurationException;
}
