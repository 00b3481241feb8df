package com.intellij.j2ee.webSphere.runDebug.configuration;

import org.jetbrains.annotations.NonNls;

/**
 * Remote lightweight profile: server.xml is edited under the configured home, and the local JMX connector
 * is used only when the remote host is this machine.
 */
public class WebSphereLibertyRemoteHandler extends WebSphereLibertyHandler {
  @NonNls private static final String LOCALHOST = "localhost";
  @NonNls private static final String LOOPBACK_ADDRESS = "127.0.0.1";

  public WebSphereLibertyRemoteHandler(WebSphereRemoteModel serverModel) {
    super(serverModel);
  }

  @Override
  protected boolean isLocalhost() {
    final String host = getServerModel().getCommonModel().getHost();
    return LOCALHOST.equalsIgnoreCase(host) || LOOPBACK_ADDRESS.equals(host);
  }
}
