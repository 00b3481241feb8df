// Host stand-in: checks a repository deployment against the source's repository: a remote of the cloud server found in
// <source>/.git/config must name the application being deployed.
package com.intellij.remoteServer.util;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CloudGitDeploymentChecker<DC extends DeploymentConfiguration, SC extends CloudConfigurationBase,
  SR extends CloudServerRuntimeInstance<DC, ?, ?>> {
  private final CloudGitDeploymentDetector myDetector;

  public CloudGitDeploymentChecker(CloudGitDeploymentDetector detector) {
    myDetector = detector;
  }

  public void checkGitUrl(RemoteServer<SC> server, DeploymentSource deploymentSource, DC configuration)
    throws RuntimeConfigurationException {
    File root = deploymentSource.getFile();
    File gitConfig = root == null ? null : new File(root, ".git/config");
    if (gitConfig == null || !gitConfig.isFile() || !(configuration instanceof CloudDeploymentNameConfiguration)) return;
    String expectedName = ((CloudDeploymentNameConfiguration<?>)configuration).getDeploymentSourceName(deploymentSource);
    try {
      for (String line : Files.readAllLines(gitConfig.toPath())) {
        line = line.trim();
        if (!line.startsWith("url")) continue;
        String applicationName = myDetector.getFirstApplicationName(line.substring(line.indexOf('=') + 1).trim());
        if (applicationName != null && !applicationName.equals(expectedName)) {
          throw new RuntimeConfigurationError("The repository is bound to application '" + applicationName + "', not '" + expectedName + "'");
        }
      }
    }
    catch (IOException e) {
      throw new RuntimeConfigurationException(e.getMessage());
    }
  }
}
