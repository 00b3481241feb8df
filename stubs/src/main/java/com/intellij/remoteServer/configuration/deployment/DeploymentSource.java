// Host stand-in: what is deployed (an artifact, a module, a folder).
package com.intellij.remoteServer.configuration.deployment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public interface DeploymentSource {
  @NotNull
  String getPresentableName();

  @Nullable
  File getFile();
}
