// Host stand-in: what a Java EE run configuration deploys.
package com.intellij.javaee.deployment;

import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface DeploymentSource extends com.intellij.remoteServer.configuration.deployment.DeploymentSource {
  @Nullable
  Icon getIcon();

  boolean isBuildNeeded();

  @NotNull
  DeploymentSourceType<?> getType();
}
