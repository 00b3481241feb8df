// Host stand-in: a source of log output that can be opened and closed.
package com.intellij.remoteServer.agent.util.log;

public abstract class LogPipeBase {
  public abstract void open();

  public abstract void close();
}
