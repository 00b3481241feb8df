// Host stand-in: the logs and terminals the IDE shows for one deployment.
package com.intellij.remoteServer.runtime.deployment;

import com.intellij.remoteServer.runtime.log.LoggingHandler;
import org.jetbrains.annotations.NotNull;

import java.io.InputStream;
import java.io.OutputStream;

public interface DeploymentLogManager {
  @NotNull
  LoggingHandler getMainLoggingHandler();

  @NotNull
  LoggingHandler addAdditionalLog(@NotNull String presentableName);

  void addTerminal(@NotNull String presentableName, @NotNull InputStream terminalOutput, @NotNull OutputStream terminalInput);
}
