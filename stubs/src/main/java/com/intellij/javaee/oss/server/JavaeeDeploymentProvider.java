// Host stand-in: the deployment provider of an integration; the default deployment name is the source's name with
// every character but letters, digits, '.', '_' and '-' made a minus.
package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class JavaeeDeploymentProvider implements DeploymentProvider {
  @NotNull
  public static String getDefaultDeploymentNameWithMinuses(@NotNull DeploymentModel deployment) {
    return deployment.getDeploymentSource().getPresentableName().replaceAll("[^\\w.\\-]", "-");
  }

  @Override
  public boolean isResourcesReloadingSupported(CommonModel commonModel) {
    return false;
  }

  @Override
  public void updateChangedFiles(CommonModel commonModel, Set<String> changedFilePaths) {
  }
}
