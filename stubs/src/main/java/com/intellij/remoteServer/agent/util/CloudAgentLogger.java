// Host stand-in: the agent's debug log.
package com.intellij.remoteServer.agent.util;

public interface CloudAgentLogger {
  void debugEx(Exception e);

  void debug(String message);
}
