// Host stand-in: the IDE's deployment log as the agent sees it: the main log, named logs and terminals.
package com.intellij.remoteServer.agent.util;

import com.intellij.remoteServer.agent.util.log.LogListener;

import java.io.InputStream;
import java.io.OutputStream;

public interface CloudAgentLoggingHandler {
  void println(String message);

  LogListener getOrCreateLogListener(String pipeName);

  void createTerminal(String pipeName, OutputStream terminalInput, InputStream terminalOutput);
}
