// Host stand-in: a remote server set up by the user (name, type, settings).
package com.intellij.remoteServer.impl.configuration;

import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.ServerConfiguration;
import org.jetbrains.annotations.NotNull;

public class RemoteServerImpl<C extends ServerConfiguration> implements RemoteServer<C> {
  /**
   * The name is fixed here, while IntelliJ's RemoteServerImpl can be renamed.
   */
  private final String myName;
  private final ServerType<C> myType;
  private final C myConfiguration;

  public RemoteServerImpl(@NotNull String name, @NotNull ServerType<C> type, @NotNull C configuration) {
    myName = name;
    myType = type;
    myConfiguration = configuration;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public ServerType<C> getType() {
    return myType;
  }

  @NotNull
  @Override
  public C getConfiguration() {
    return myConfiguration;
  }
}
