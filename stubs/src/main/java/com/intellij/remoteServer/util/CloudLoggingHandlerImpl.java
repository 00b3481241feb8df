// Host stand-in: the agent's logging handler over a deployment's logs: the main log, one log per pipe, terminals.
package com.intellij.remoteServer.util;

import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.log.LogListener;
import com.intellij.remoteServer.runtime.deployment.DeploymentLogManager;
import com.intellij.remoteServer.runtime.log.LoggingHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class CloudLoggingHandlerImpl implements CloudAgentLoggingHandler {
  private final DeploymentLogManager myLogManager;
  private final Map<String, LogListener> myPipeName2LogListener = new HashMap<>();

  public CloudLoggingHandlerImpl(DeploymentLogManager logManager) {
    myLogManager = logManager;
  }

  @Override
  public void println(String message) {
    myLogManager.getMainLoggingHandler().print(message + "\n");
  }

  @Override
  public synchronized LogListener getOrCreateLogListener(String pipeName) {
    return myPipeName2LogListener.computeIfAbsent(pipeName, name -> {
      LoggingHandler loggingHandler = myLogManager.addAdditionalLog(name);
      return new LogListener() {
        @Override
        public void lineLogged(String line) {
          loggingHandler.print(line + "\n");
        }

        @Override
        public void close() {
          synchronized (CloudLoggingHandlerImpl.this) {
            myPipeName2LogListener.remove(name);
          }
        }
      };
    });
  }

  @Override
  public void createTerminal(String pipeName, OutputStream terminalInput, InputStream terminalOutput) {
    myLogManager.addTerminal(pipeName, terminalOutput, terminalInput);
  }
}
