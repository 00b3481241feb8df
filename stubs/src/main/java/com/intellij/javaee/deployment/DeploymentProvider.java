// Host stand-in: what an application server integration does for the deployments of a run configuration.
package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;

import java.util.Set;

public interface DeploymentProvider {
  /** Whether changed files of running deployments can be handed to the server. */
  boolean isResourcesReloadingSupported(CommonModel commonModel);

  /** Hands the changed files of running deployments (absolute paths) to the server. */
  void updateChangedFiles(CommonModel commonModel, Set<String> changedFilePaths);
}
