// Host stand-in: runs agent calls and collects the error an agent reports through it while a call runs.
package com.intellij.remoteServer.util;

import com.intellij.openapi.util.Computable;
import com.intellij.remoteServer.agent.util.CloudAgentErrorHandler;

public class AgentTaskExecutor implements CloudAgentErrorHandler {
  private String myErrorMessage;

  @Override
  public void onError(String message) {
    myErrorMessage = message;
  }

  public synchronized <T> T execute(Computable<T> task) throws ServerRuntimeException {
    myErrorMessage = null;
    T result = task.compute();
    if (myErrorMessage != null) {
      throw new ServerRuntimeException(myErrorMessage);
    }
    return result;
  }

  public synchronized <T> void execute(Computable<T> task, CallbackWrapper<T> callback) {
    T result;
    try {
      result = execute(task);
    }
    catch (ServerRuntimeException e) {
      callback.onError(e.getMessage());
      return;
    }
    callback.onSuccess(result);
  }
}
