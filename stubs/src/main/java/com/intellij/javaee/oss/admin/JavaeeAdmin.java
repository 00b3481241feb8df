// Host stand-in: the admin side of a running application server, as the host's server instance drives it.
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;

import java.io.File;

public interface JavaeeAdmin {
  boolean doConnect() throws Exception;

  void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback);

  void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback);

  DeploymentStatus getDeploymentStatus(DeploymentModel deployment, File source) throws Exception;
}
