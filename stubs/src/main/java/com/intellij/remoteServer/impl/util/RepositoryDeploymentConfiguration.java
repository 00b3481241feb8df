// Host stand-in: deployment settings that name a local repository to deploy from.
package com.intellij.remoteServer.impl.util;

public interface RepositoryDeploymentConfiguration {
  String getRepositoryPath();
}
