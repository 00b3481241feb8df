package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgent;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudGitApplication;

/**
 * The agent of a version 2 server. OSServerRuntimeInstance loads its implementation by name.
 */
public interface OSCloudAgent extends CloudAgent {
  void connect(OSCloudAgentConfig config, CloudAgentErrorHandler errorHandler, CloudAgentLogger logger);

  /**
   * The ids of the account's domains.
   */
  String[] getDomains();

  /**
   * The applications of the configured domain.
   */
  @Override
  CloudGitApplication[] getApplications();

  OSCloudAgentDeployment createDeployment(String deploymentName, CloudAgentLoggingHandler loggingHandler);
}
