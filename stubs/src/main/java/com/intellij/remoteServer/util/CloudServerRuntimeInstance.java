// Host stand-in: a connected cloud server whose agent is loaded by class name over the server's client library jars
// (the agent's own classes come from the class path); lists the applications the agent reports.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.agent.util.CloudAgent;
import com.intellij.remoteServer.agent.util.CloudAgentConfigBase;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public abstract class CloudServerRuntimeInstance<DC extends DeploymentConfiguration, A extends CloudAgent, SC extends CloudConfigurationBase>
  extends ServerRuntimeInstance<DC> {
  private final SC myConfiguration;
  private final ServerTaskExecutor myTaskExecutor;
  private final AgentTaskExecutor myAgentTaskExecutor = new AgentTaskExecutor();
  private final A myAgent;

  /**
   * This stub ignores specificsRuntimeModules, specificsModuleName and specificsJarPath and
   * creates the agent directly from its class name; IntelliJ's class passes them to its remote
   * agent manager, which builds the agent's class loader and a proxy around it.
   */
  @SuppressWarnings("unchecked")
  public CloudServerRuntimeInstance(CloudAgentConfigBase configuration, ServerTaskExecutor taskExecutor, List<File> clientLibrary,
                                    List<Class<?>> specificsRuntimeModules, String specificsModuleName, String specificsJarPath,
                                    Class<A> agentInterface, String agentClassName) throws Exception {
    myConfiguration = (SC)configuration;
    myTaskExecutor = taskExecutor;
    List<URL> urls = new ArrayList<>();
    for (File file : clientLibrary) {
      urls.add(file.toURI().toURL());
    }
    ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
    myAgent = agentInterface.cast(Class.forName(agentClassName, true, loader).getDeclaredConstructor().newInstance());
  }

  public SC getConfiguration() {
    return myConfiguration;
  }

  public ServerTaskExecutor getTaskExecutor() {
    return myTaskExecutor;
  }

  public AgentTaskExecutor getAgentTaskExecutor() {
    return myAgentTaskExecutor;
  }

  public A getAgent() {
    return myAgent;
  }

  public abstract void connect(ServerConnector.ConnectionCallback<DC> callback);

  protected abstract CloudApplicationRuntime createApplicationRuntime(CloudRemoteApplication application);

  protected List<CloudApplicationRuntime> getApplications() throws ServerRuntimeException {
    return getAgentTaskExecutor().execute(() -> {
      CloudRemoteApplication[] applications = getAgent().getApplications();
      List<CloudApplicationRuntime> result = new ArrayList<>();
      if (applications != null) {
        for (CloudRemoteApplication application : applications) {
          result.add(createApplicationRuntime(application));
        }
      }
      return result;
    });
  }

  @Override
  public void computeDeployments(@NotNull ComputeDeploymentsCallback callback) {
    myTaskExecutor.execute(() -> {
      try {
        for (CloudApplicationRuntime application : getApplications()) {
          callback.addDeployment(application.getApplicationName(), application, application.getStatus());
        }
        callback.succeeded();
      }
      catch (ServerRuntimeException e) {
        callback.errorOccurred(e.getMessage());
      }
    });
  }
}
