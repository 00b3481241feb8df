/*
 * Per-deployment settings: the base deployment model plus one public flag,
 * EJB_DEPLOY_TOOL_ENABLED, which starts out true.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.oss.server.JavaeeDeploymentModel;
import com.intellij.javaee.run.configuration.CommonModel;

public class WebSphereDeploymentModel extends JavaeeDeploymentModel {
  public boolean EJB_DEPLOY_TOOL_ENABLED = true;

  public WebSphereDeploymentModel(CommonModel parentConfiguration, DeploymentSource source) {
    super(parentConfiguration, source);
  }
}
