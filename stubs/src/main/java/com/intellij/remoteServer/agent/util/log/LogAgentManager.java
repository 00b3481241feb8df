// Host stand-in: keeps the open log pipes of each deployment; starting a deployment's logs again replaces them.
package com.intellij.remoteServer.agent.util.log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogAgentManager {
  private final Map<String, List<? extends LogPipeBase>> myDeploymentName2Pipes = new HashMap<>();

  public synchronized void startListeningLog(String deploymentName, LogPipeProvider provider) {
    stopListeningLog(deploymentName);
    List<? extends LogPipeBase> pipes = provider.createLogPipes(deploymentName);
    myDeploymentName2Pipes.put(deploymentName, pipes);
    for (LogPipeBase pipe : pipes) {
      pipe.open();
    }
  }

  public synchronized void stopListeningLog(String deploymentName) {
    List<? extends LogPipeBase> pipes = myDeploymentName2Pipes.remove(deploymentName);
    if (pipes == null) return;
    for (LogPipeBase pipe : pipes) {
      pipe.close();
    }
  }
}
