// Host stand-in: a deployment with a context root (the default one unless set).
package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import org.jetbrains.annotations.NotNull;

public class JavaeeDeploymentModel extends DeploymentModel {
  public boolean DEFAULT_CONTEXT_ROOT = true;
  public String CONTEXT_ROOT = "";

  public JavaeeDeploymentModel(@NotNull CommonModel commonModel, @NotNull DeploymentSource source) {
    super(commonModel, source);
  }

  public boolean isDefaultContextRoot() {
    return DEFAULT_CONTEXT_ROOT;
  }

  public String getContextRoot() {
    return CONTEXT_ROOT;
  }
}
