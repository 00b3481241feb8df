// Host stand-in: an admin server that drives an agent process holding the server's client libraries. Its class
// path: the install's libraries, the integration's specifics jar and the folders of the classes passed alongside.
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public abstract class JavaeeAgentAdminServerBase implements JavaeeAdmin {
  private final ProcessAgentProxyFactory.AgentProxy myAgent;

  protected JavaeeAgentAdminServerBase(ProcessAgentProxyFactory agentProxyFactory, List<File> instanceLibraries,
                                       List<? extends Class<?>> specificsClasses, String specificsModuleName, String specificsJarPath,
                                       String agentClassName) throws Exception {
    List<File> classPath = new ArrayList<>(instanceLibraries);
    classPath.add(new File(specificsJarPath));
    for (Class<?> aClass : specificsClasses) classPath.add(getClassRoot(aClass));
    myAgent = agentProxyFactory.createAgentProxy(classPath, agentClassName);
  }

  private static File getClassRoot(Class<?> aClass) throws URISyntaxException {
    return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI());
  }

  @NotNull
  public ProcessAgentProxyFactory.AgentProxy getAgent() {
    return myAgent;
  }

  protected abstract void setupInitParameters(ParametersMap initParameters);

  protected void setupDeployParameters(DeploymentModel deployment, File source, ParametersMap deployParameters) throws Exception {
  }

  @NotNull
  protected abstract String getDeploymentName(DeploymentModel deployment, File source) throws Exception;

  @Override
  public boolean doConnect() {
    return true;
  }

  /** Connects the agent to the server at host and port. */
  public void start(String host, int port, String username, String password, JavaeeAdminStartCallback callback) throws Exception {
    ParametersMap parameters = new ParametersMap();
    setupInitParameters(parameters);
    parameters.put("host", host);
    parameters.put("port", String.valueOf(port));
    parameters.put("username", username);
    parameters.put("password", password);
    // This stub's proxy only records the call, so no server is contacted; getCalls() on the agent
    // shows these parameters in the order they were put.
    myAgent.call("start", parameters);
  }

  @Override
  public void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    try {
      ParametersMap parameters = createDeploymentParameters(deployment, source);
      setupDeployParameters(deployment, source, parameters);
      myAgent.call("deploy", parameters);
      callback.succeeded();
    }
    catch (Exception e) {
      callback.failed(e.getMessage());
    }
  }

  @Override
  public void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
    try {
      myAgent.call("undeploy", createDeploymentParameters(deployment, source));
      callback.succeeded();
    }
    catch (Exception e) {
      callback.failed(e.getMessage());
    }
  }

  @Override
  public DeploymentStatus getDeploymentStatus(DeploymentModel deployment, File source) throws Exception {
    // The proxy in this stub only records the call and returns null, so this always gives UNKNOWN
    // here, unlike the host's proxy, which passes the call to the agent process and returns its
    // answer.
    Object status = myAgent.call("getDeploymentStatus", createDeploymentParameters(deployment, source));
    return status == null ? DeploymentStatus.UNKNOWN : DeploymentStatus.valueOf(status.toString());
  }

  private ParametersMap createDeploymentParameters(DeploymentModel deployment, File source) throws Exception {
    ParametersMap parameters = new ParametersMap();
    parameters.put("deployment.name", getDeploymentName(deployment, source));
    parameters.put("source", source.getAbsolutePath());
    return parameters;
  }
}
