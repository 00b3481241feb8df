/*
 * Remote agent contract: the server runtime passes configuration, error handler and debug logger
 * to connect, and getApplications returns the projects, each exposing services and pods.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

import com.intellij.javaee.openshift.agent.cloud.OSCloudAgentConfig;
import com.intellij.remoteServer.agent.util.CloudAgent;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;

public interface OS3CloudAgent extends CloudAgent {
  void connect(OSCloudAgentConfig config, CloudAgentErrorHandler errorHandler, CloudAgentLogger debugLogger);
  
  OS3Project[] getApplications();
}
