// Host stand-in: one named log of the IDE, fed line by line.
package com.intellij.remoteServer.agent.util.log;

public interface LogListener {
  void lineLogged(String line);

  void close();
}
