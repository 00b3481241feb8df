/*
 * Deployment settings with a repository path and a debug port. The default deployment name is the
 * one the shared default provider gives, with every underscore removed. checkConfiguration rejects
 * any server set to OS3 with a bundle warning. For other versions it hands the git URL check to a
 * single checker shared by all instances and built on OSDeploymentDetector.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.util.RepositoryDeploymentConfiguration;
import com.intellij.remoteServer.util.CloudDeploymentNameConfiguration;
import com.intellij.remoteServer.util.CloudDeploymentNameProvider;
import com.intellij.remoteServer.util.CloudGitDeploymentChecker;

import org.jetbrains.annotations.NotNull;

public class OSDeploymentConfiguration extends CloudDeploymentNameConfiguration<OSDeploymentConfiguration> implements RepositoryDeploymentConfiguration {

  public static final String OS3_VERSION_WARNING = OSBundle.getText("OSDeploymentConfiguration.os3.version.warning");

  public static final CloudDeploymentNameProvider DEPLOYMENT_NAME_PROVIDER = new CloudDeploymentNameProvider() {
    @Override
    @NotNull
    public String getDeploymentName(@NotNull DeploymentSource deploymentSource) {
      // For example, a default name of my_app becomes myapp.
      String s = DEFAULT_NAME_PROVIDER.getDeploymentName(deploymentSource).replace("_", "");
      return s;
    }
  };

  private static final CloudGitDeploymentChecker<OSDeploymentConfiguration, OSCloudConfiguration, OSServerRuntimeInstance> ourCloudGitDeploymentChecker =
    new CloudGitDeploymentChecker<OSDeploymentConfiguration, OSCloudConfiguration, OSServerRuntimeInstance>(new OSDeploymentDetector());

  private String myRepositoryPath;
  /**
   * Boxed, so it can hold null. Nothing here assigns a default.
   */
  private Integer myDebugPort;

  public String getRepositoryPath() {
    return myRepositoryPath;
  }

  public void setRepositoryPath(String repositoryPath) {
    myRepositoryPath = repositoryPath;
  }

  public Integer getDebugPort() {
    return myDebugPort;
  }

  public void setDebugPort(Integer debugPort) {
    myDebugPort = debugPort;
  }

  @Override
  protected String getDefaultDeploymentSourceName(DeploymentSource deploymentSource) {
    return DEPLOYMENT_NAME_PROVIDER.getDeploymentName(deploymentSource);
  }

  @Override
  public void checkConfiguration(RemoteServer<?> server, DeploymentSource deploymentSource) throws RuntimeConfigurationException {
    @SuppressWarnings("unchecked")
    RemoteServer<OSCloudConfiguration> remoteServer = (RemoteServer<OSCloudConfiguration>) server;
    // The version is checked before the git check, so an OS3 server fails with the warning
    // whatever its git URL.
    if (remoteServer.getConfiguration().isOS3()) {
      throw new RuntimeConfigurationError(OS3_VERSION_WARNING);
    }
    ourCloudGitDeploymentChecker.checkGitUrl(remoteServer, deploymentSource, this);
  }
}
