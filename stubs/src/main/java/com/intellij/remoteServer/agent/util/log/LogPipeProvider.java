// Host stand-in: makes the log pipes of one deployment.
package com.intellij.remoteServer.agent.util.log;

import java.util.List;

public interface LogPipeProvider {
  List<? extends LogPipeBase> createLogPipes(String deploymentName);
}
