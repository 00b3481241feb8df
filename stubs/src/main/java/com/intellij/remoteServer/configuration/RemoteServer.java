// Host stand-in: a remote server the user has set up: its name, type and settings.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;
import org.jetbrains.annotations.NotNull;

public interface RemoteServer<C extends ServerConfiguration> {
  @NotNull
  String getName();

  @NotNull
  ServerType<C> getType();

  @NotNull
  C getConfiguration();
}
