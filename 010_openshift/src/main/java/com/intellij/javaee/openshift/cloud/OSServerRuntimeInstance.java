/*
 * Works with a version 2 server through an agent whose implementation class is given by name and
 * loaded with the specifics jar. Every agent call runs on the agent task executor. connect hands
 * the agent the configuration, an error handler and a logger; the other methods reach the same
 * agent through getAgent(). deploy asks the agent for a deployment named after the source, then
 * finds or creates the application and optionally forwards the debug port. It then starts log
 * listening and returns an OSApplicationRuntime, which later undeploys through that same
 * deployment.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.OSCloudAgent;
import com.intellij.javaee.openshift.agent.cloud.OSCloudAgentConfig;
import com.intellij.javaee.openshift.agent.cloud.OSCloudAgentDeployment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CallbackWrapper;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.CloudLoggingHandlerImpl;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A version 2 server: lists the applications of the configured domain, deploys by finding or
 * creating the application named by the deployment, and offers the account's domains to the settings.
 */
public class OSServerRuntimeInstance extends CloudServerRuntimeInstance<OSDeploymentConfiguration, OSCloudAgent, OSCloudConfiguration> {
  private static final Logger LOG = Logger.getInstance("#" + OSServerRuntimeInstance.class.getName());
  private static final String SPECIFICS_MODULE_NAME = "OpenShiftSrv";
  private static final String SPECIFICS_JAR_PATH = "specifics/openShiftSpecifics.jar";

  public OSServerRuntimeInstance(RemoteServer<OSCloudConfiguration> server,
                                 ServerTaskExecutor taskExecutor,
                                 List<File> clientLibrary) throws Exception {
    // The server configuration also serves as the agent configuration. The implementation is named
    // only by string, with OSCloudAgent as the interface it is reached through.
    super((CloudAgentConfigBase)server.getConfiguration(), taskExecutor, clientLibrary, Collections.emptyList(), SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH,
          OSCloudAgent.class, "com.intellij.javaee.openshift.agent.cloud.OSCloudAgentImpl");
  }

  public String[] getAvailableDomains() throws ServerRuntimeException {
    // Returns only after the agent task yields the domain ids; failures surface as
    // ServerRuntimeException.
    return getAgentTaskExecutor().execute(() -> getAgent().getDomains());
  }

  @Override
  protected CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication application) {
    // Used for applications already on the server. The deployment gets a null logging handler, and
    // unlike deploy this path starts no log listening.
    return new OSApplicationRuntime(getAgentTaskExecutor(), getAgent().createDeployment(application.getName(), null), application.getName());
  }

  @Override
  public void deploy(@NotNull DeploymentTask<OSDeploymentConfiguration> task,
                     @NotNull DeploymentLogManager logManager,
                     @NotNull ServerRuntimeInstance.DeploymentOperationCallback callback) {
    OSDeploymentConfiguration configuration = task.getConfiguration();
    // The name comes from the source before any task is queued; the settings test shows a source
    // presented as my_app giving myapp.
    String deploymentName = configuration.getDeploymentSourceName(task.getSource());
    // The outer task only queues the inner one on the agent task executor, whose wrapper relays
    // the result to the platform callback.
    getTaskExecutor().execute(() -> getAgentTaskExecutor().execute(() -> {
      OSCloudAgentDeployment deployment = getAgent().createDeployment(deploymentName, new CloudLoggingHandlerImpl(logManager));
      // findApplication runs first, and createApplication only if it finds nothing. When both
      // return null the task ends with null and skips debug forwarding and log listening.
      if (deployment.findApplication() == null && deployment.createApplication() == null) {
        return null;
      }
      if (task.isDebugMode()) {
        // Forwarding starts only in debug mode and uses the port stored in the deployment
        // configuration.
        deployment.startDebugPortForwarding(configuration.getDebugPort());
      }
      deployment.startListeningLog();
      return new OSApplicationRuntime(getAgentTaskExecutor(), deployment, deploymentName);
    }, new CallbackWrapper<OSApplicationRuntime>() {
      @Override
      public void onSuccess(OSApplicationRuntime runtime) {
        callback.succeeded(runtime);
      }

      @Override
      public void onError(String message) {
        callback.errorOccurred(message);
      }
    }));
  }

  @Override
  public void disconnect() {
  }

  @Override
  public void connect(ServerConnector.ConnectionCallback<OSDeploymentConfiguration> callback) {
    getAgentTaskExecutor().execute(() -> {
      // The agent task executor is also passed as the agent's error handler. The logger sends both
      // messages and exceptions to this class's debug log.
      getAgent().connect((OSCloudAgentConfig)getConfiguration(),
                         getAgentTaskExecutor(),
                         new CloudAgentLogger() {
                           @Override
                           public void debugEx(Exception e) {
                             LOG.debug(e);
                           }

                           @Override
                           public void debug(String msg) {
                             LOG.debug(msg);
                           }
                         });
      return null;
    }, new CallbackWrapper<Object>() {
      @Override
      public void onSuccess(Object result) {
        // Reached once the agent's connect returns without error; the platform then gets this
        // instance as the connected runtime.
        callback.connected(OSServerRuntimeInstance.this);
      }

      @Override
      public void onError(String message) {
        callback.errorOccurred(message);
      }
    });
  }
}
