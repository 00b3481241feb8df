package com.intellij.j2ee.webSphere.deployment;

import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;

import java.util.Set;

/**
 * Changed files of exploded deployments are handed to the profile handler, which copies them into the
 * installed application where the server reads it from.
 */
public class WebSphereDeploymentProvider extends JavaeeDeploymentProvider {
  @Override
  public boolean isResourcesReloadingSupported(CommonModel commonModel) {
    return commonModel.isLocal();
  }

  @Override
  public void updateChangedFiles(CommonModel commonModel, Set<String> changedFilePaths) {
    ((WebSphereModel)commonModel.getServerModel()).updateChangedFiles(changedFilePaths);
  }
}
