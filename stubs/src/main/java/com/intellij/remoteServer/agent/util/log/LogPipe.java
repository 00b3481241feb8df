// Host stand-in: copies the lines of a stream the agent opens into a named log of the IDE, on a thread of its own.
package com.intellij.remoteServer.agent.util.log;

import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public abstract class LogPipe extends LogPipeBase {
  private final String myDeploymentName;
  private final String myLogPipeName;
  private final CloudAgentLogger myLogger;
  private final CloudAgentLoggingHandler myLoggingHandler;
  private volatile boolean myClosed;
  private volatile InputStream myInputStream;

  public LogPipe(String deploymentName, String logPipeName, CloudAgentLogger logger, CloudAgentLoggingHandler loggingHandler) {
    myDeploymentName = deploymentName;
    myLogPipeName = logPipeName;
    myLogger = logger;
    myLoggingHandler = loggingHandler;
  }

  @Override
  public void open() {
    InputStream inputStream = createInputStream(myDeploymentName);
    if (inputStream == null) return;
    myInputStream = inputStream;
    LogListener listener = myLoggingHandler.getOrCreateLogListener(myLogPipeName);
    Thread thread = new Thread(() -> {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
        String line;
        while (!myClosed && (line = reader.readLine()) != null) {
          listener.lineLogged(line);
        }
      }
      catch (IOException e) {
        if (!myClosed) myLogger.debugEx(e);
      }
      finally {
        listener.close();
      }
    }, "Log pipe " + myLogPipeName);
    thread.setDaemon(true);
    thread.start();
  }

  @Override
  public void close() {
    myClosed = true;
    InputStream inputStream = myInputStream;
    if (inputStream == null) return;
    try {
      inputStream.close();
    }
    catch (IOException e) {
      myLogger.debugEx(e);
    }
  }

  protected abstract InputStream createInputStream(String deploymentName);
}
