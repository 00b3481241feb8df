// Host stand-in: names a server's client library and the descriptor that lists its jars.
package com.intellij.remoteServer.runtime.clientLibrary;

import org.jetbrains.annotations.NotNull;

import java.net.URL;

public class ClientLibraryDescription {
  private final String myId;
  private final URL myDescriptionUrl;

  public ClientLibraryDescription(@NotNull String id, @NotNull URL descriptionUrl) {
    myId = id;
    myDescriptionUrl = descriptionUrl;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public URL getDescriptionUrl() {
    return myDescriptionUrl;
  }
}
