// Host stand-in: a Java EE server run configuration as its server model and deployments see it.
package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface CommonModel extends RunConfiguration {
  @Nullable
  ApplicationServer getApplicationServer();

  JavaeeServerModel getServerModel();

  boolean isLocal();

  /** The host the server runs on (this machine for a local configuration). */
  String getHost();

  List<DeploymentModel> getDeploymentModels();

  @Nullable
  DeploymentModel getDeploymentModel(Artifact artifact);

  List<Artifact> getDeployedArtifacts();
}
