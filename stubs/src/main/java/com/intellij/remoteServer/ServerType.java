// Host stand-in: a kind of remote server; the types come from the "com.intellij.remoteServer.type" extension point.
package com.intellij.remoteServer;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.ServerConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfigurator;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import org.jetbrains.annotations.NotNull;

/**
 * IntelliJ's ServerType also requires an icon, which this stub does not declare.
 */
public abstract class ServerType<C extends ServerConfiguration> {
  public static final ExtensionPointName<ServerType> EP_NAME = ExtensionPointName.create("com.intellij.remoteServer.type");
  private final String myId;

  protected ServerType(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public abstract String getPresentableName();

  @NotNull
  public abstract C createDefaultConfiguration();

  @NotNull
  public abstract RemoteServerConfigurable createServerConfigurable(@NotNull C configuration);

  @NotNull
  public abstract DeploymentConfigurator<?, C> createDeploymentConfigurator();

  @NotNull
  public abstract ServerConnector<?> createConnector(@NotNull RemoteServer<C> server, @NotNull ServerTaskExecutor asyncTasksExecutor);
}
