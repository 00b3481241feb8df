// Host stand-in: hands a remote shell's streams to a terminal of the IDE.
package com.intellij.remoteServer.agent.util.log;

import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class TerminalPipe extends LogPipeBase {
  private final String myPipeName;
  private final CloudAgentLoggingHandler myLoggingHandler;

  public TerminalPipe(String pipeName, CloudAgentLoggingHandler loggingHandler) {
    myPipeName = pipeName;
    myLoggingHandler = loggingHandler;
  }

  @Override
  public void open() {
    myLoggingHandler.createTerminal(myPipeName, getOutputStream(), getInputStream());
  }

  @Override
  public void close() {
  }

  protected abstract OutputStream getOutputStream();

  protected abstract InputStream getInputStream();
}
