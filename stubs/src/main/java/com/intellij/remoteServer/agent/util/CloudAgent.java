// Host stand-in: an agent that talks to a cloud server through the server's client library.
package com.intellij.remoteServer.agent.util;

public interface CloudAgent {
  CloudRemoteApplication[] getApplications();
}
