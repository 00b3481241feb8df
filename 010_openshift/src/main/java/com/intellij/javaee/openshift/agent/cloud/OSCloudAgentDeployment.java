package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudGitApplication;

/**
 * Operations on one application of the configured domain, named by the deployment name. Errors go to
 * the agent's error handler and the call returns null.
 */
public interface OSCloudAgentDeployment {
  CloudGitApplication createApplication();

  CloudGitApplication createApplication(OSNewApplicationConfiguration appConfiguration);

  CloudGitApplication findApplication();

  CloudGitApplication findApplication4Repository(String[] repositoryUrls);

  void deleteApplication();

  void startDebugPortForwarding(Integer localDebugPort);

  void stopDebugPortForwarding();

  void startSshSession();

  void startListeningLog();

  void stopListeningLog();
}
