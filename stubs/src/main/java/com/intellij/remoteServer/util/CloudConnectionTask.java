// Host stand-in: connects to a server off the UI thread, runs a task on the connected runtime and hands the result
// to the UI thread; a failure is logged.
package com.intellij.remoteServer.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.impl.runtime.ServerTaskExecutorImpl;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.deployment.ServerRuntimeInstance;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.util.concurrent.CompletableFuture;

public abstract class CloudConnectionTask<T, SC extends CloudConfigurationBase, DC extends DeploymentConfiguration,
  SR extends CloudServerRuntimeInstance<DC, ?, ?>> {
  private static final Logger LOG = Logger.getInstance(CloudConnectionTask.class);
  private final String myTitle;
  private final RemoteServer<SC> myServer;

  /**
   * The project argument is ignored in this stub; IntelliJ's class keeps it and uses it for the
   * progress task it runs the connection in.
   */
  protected CloudConnectionTask(Project project, String title, RemoteServer<SC> server) {
    myTitle = title;
    myServer = server;
  }

  protected abstract T run(SR serverRuntime) throws ServerRuntimeException;

  protected void postPerform(T result) {
  }

  @SuppressWarnings("unchecked")
  public void performAsync() {
    CompletableFuture<ServerRuntimeInstance<DC>> connection = new CompletableFuture<>();
    ServerConnector<DC> connector = (ServerConnector<DC>)myServer.getType().createConnector(myServer, new ServerTaskExecutorImpl());
    connector.connect(new ServerConnector.ConnectionCallback<DC>() {
      @Override
      public void connected(@NotNull ServerRuntimeInstance<DC> serverRuntimeInstance) {
        connection.complete(serverRuntimeInstance);
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        connection.completeExceptionally(new ServerRuntimeException(errorMessage));
      }
    });
    connection.thenAccept(runtime -> {
      try {
        T result = run((SR)runtime);
        SwingUtilities.invokeLater(() -> postPerform(result));
      }
      catch (ServerRuntimeException e) {
        LOG.info(myTitle + ": " + e.getMessage());
      }
    }).exceptionally(e -> {
      LOG.info(myTitle + ": " + e.getMessage());
      return null;
    });
  }
}
