/*
 * Builds the tree of remote projects, services and pods by asking the agent for its projects.
 * connect runs the agent's connect on the agent task executor and reports through the connection
 * callback. getApplications then walks projects, their services and their pods, creating one
 * OS3ApplicationRuntime per node with each child pointing at its parent runtime. Deploying through
 * this instance is not supported and throws.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.openshift.agent.cloud.OSCloudAgentConfig;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgent;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Pod;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Project;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;
import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.deployment.DeploymentStatus;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import com.intellij.remoteServer.util.CallbackWrapper;
import com.intellij.remoteServer.util.CloudApplicationRuntime;
import com.intellij.remoteServer.util.CloudServerRuntimeInstance;
import com.intellij.remoteServer.util.ServerRuntimeException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class OS3ServerRuntimeInstance extends CloudServerRuntimeInstance<OSDeploymentConfiguration, OS3CloudAgent, OSCloudConfiguration> {
  private static final Logger LOG = Logger.getInstance("#" + OS3ServerRuntimeInstance.class.getName());
  private static final String SPECIFICS_MODULE_NAME = "OpenShift3Srv";
  private static final String SPECIFICS_JAR_PATH = "specifics/openShiftSpecifics.jar";
  /**
   * Matched as a substring of the pod status text to choose the error icon.
   */
  private static final String POD_STATUS_FAILED = "Failed";

  public OS3ServerRuntimeInstance(RemoteServer<OSCloudConfiguration> server,
                                  ServerTaskExecutor taskExecutor,
                                  List<File> clientLibrary) throws Exception {
    // The configuration is cast to CloudAgentConfigBase, no extra libraries are added beyond the
    // client library, and the agent implementation is given only by class name, so this module
    // needs no compile-time reference to it.
    super((CloudAgentConfigBase)server.getConfiguration(), taskExecutor, clientLibrary, Collections.emptyList(), SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH,
          OS3CloudAgent.class, "com.intellij.javaee.openshift.agent.cloud.OS3CloudAgentImpl");
  }

  /**
   * Runtimes are built in getApplications below instead, since this single-application signature
   * carries no parent; any call here throws.
   */
  @Override
  protected CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication application) {
    throw new UnsupportedOperationException();
  }

  @Override
  protected List<CloudApplicationRuntime> getApplications() throws ServerRuntimeException {
    // The whole walk runs inside the agent task executor, so every agent call below happens there
    // and the filled list is its result.
    return getAgentTaskExecutor().execute(() -> {
      List<CloudApplicationRuntime> result = new ArrayList<>();
      collectProjectsRuntime(result);
      return result;
    });
  }

  /**
   * Adds each project's services and pods before the project itself, so for project P with service
   * S and pods a and b the list reads S, a, b, P. Projects get a null parent and a fixed Project
   * status.
   */
  private void collectProjectsRuntime(List<CloudApplicationRuntime> result) {
    OS3Project[] projects = getAgent().getApplications();
    // Null when the agent has reported an error; the agent task executor then raises that error.
    if (projects == null) {
      return;
    }
    for (OS3Project project : projects) {
      OS3ApplicationRuntime projectRuntime = new OS3ApplicationRuntime(getTaskExecutor(), getAgentTaskExecutor(),
                                                                       project.getName(), null,
                                                                       new DeploymentStatus(AllIcons.Actions.GroupByPackage,
                                                                                            "Project", false));

      collectServices(result, project, projectRuntime);

      result.add(projectRuntime);
    }
  }

  /**
   * Each service is added ahead of its own pods and points at the project runtime as its parent.
   */
  private void collectServices(List<CloudApplicationRuntime> result, OS3Project project, OS3ApplicationRuntime projectRuntime) {
    for (OS3Service service : project.getServices()) {
      OS3ApplicationRuntime serviceRuntime = new OS3ApplicationRuntime(getTaskExecutor(), getAgentTaskExecutor(),
                                                                       service.getServiceName(), projectRuntime,
                                                                       new DeploymentStatus(AllIcons.Actions.GroupByModuleGroup,
                                                                                            "Service", false));
      result.add(serviceRuntime);
      collectPods(result, service, serviceRuntime);
    }
  }

  private void collectPods(List<CloudApplicationRuntime> result, OS3Service service, OS3ApplicationRuntime serviceRuntime) {
    for (OS3Pod pod : service.getPods()) {
      // A status containing Failed anywhere, such as Failed, gets the error icon, while any other
      // status, such as Running, keeps the module icon. The status text becomes the label, and a
      // null status gets the module icon with the label Pod.
      String podStatus = pod.getStatus();
      Icon statusIcon = podStatus != null && podStatus.contains(POD_STATUS_FAILED) 
                        ? AllIcons.General.BalloonError 
                        : AllIcons.Actions.GroupByModule;
      
      OS3ApplicationRuntime podRuntime = new OS3ApplicationRuntime(getTaskExecutor(), getAgentTaskExecutor(),
                                                                           pod.getName(), serviceRuntime,
                                                                           new DeploymentStatus(statusIcon,
                                                                                                        StringUtil.notNullize(podStatus, "Pod"), false));
      result.add(podRuntime);
    }
  }

  /**
   * Deployment is not offered through this instance; every call throws.
   */
  @Override
  public void deploy(@NotNull DeploymentTask<OSDeploymentConfiguration> task,
                     @NotNull DeploymentLogManager logManager,
                     @NotNull ServerRuntimeInstance.DeploymentOperationCallback callback) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void disconnect() {
  }

  @Override
  public void connect(ServerConnector.ConnectionCallback<OSDeploymentConfiguration> callback) {
    doConnect(callback);
  }

  /**
   * Runs the agent's connect on the agent task executor, which also serves as the agent's error
   * handler, and routes agent debug output to this class's logger at debug level. The cast
   * requires the stored configuration to implement OSCloudAgentConfig. The lambda returns null
   * because the executor expects a result. The wrapper then maps success to connected with this
   * instance, and an error message to errorOccurred.
   */
  private void doConnect(ServerConnector.ConnectionCallback<OSDeploymentConfiguration> callback) {
    getAgentTaskExecutor().execute(() -> {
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
          callback.connected(OS3ServerRuntimeInstance.this);
      }

      @Override
      public void onError(String message) {
          callback.errorOccurred(message);
      }
    });
  }  
}
