// Host stand-in: deployment settings with a deployment name, the source's default name unless the user gives one.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

public abstract class CloudDeploymentNameConfiguration<Self extends CloudDeploymentNameConfiguration<Self>> extends DeploymentConfiguration {
  private boolean myDefaultDeploymentName = true;
  private String myDeploymentName = "";

  public boolean isDefaultDeploymentName() {
    return myDefaultDeploymentName;
  }

  public void setDefaultDeploymentName(boolean defaultDeploymentName) {
    myDefaultDeploymentName = defaultDeploymentName;
  }

  public String getDeploymentName() {
    return myDeploymentName;
  }

  public void setDeploymentName(String deploymentName) {
    myDeploymentName = deploymentName;
  }

  public String getDeploymentSourceName(DeploymentSource deploymentSource) {
    return isDefaultDeploymentName() ? getDefaultDeploymentSourceName(deploymentSource) : getDeploymentName();
  }

  protected String getDefaultDeploymentSourceName(DeploymentSource deploymentSource) {
    return CloudDeploymentNameProvider.DEFAULT_NAME_PROVIDER.getDeploymentName(deploymentSource);
  }
}
