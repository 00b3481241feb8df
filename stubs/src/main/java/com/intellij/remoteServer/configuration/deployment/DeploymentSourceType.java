// Host stand-in: a kind of deployment source; stores its sources in run configurations. Kinds are registered at
// the remoteServer.deploymentSource.type extension point.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public abstract class DeploymentSourceType<S extends DeploymentSource> {
  public static final ExtensionPointName<DeploymentSourceType<?>> EP_NAME = ExtensionPointName.create("com.intellij.remoteServer.deploymentSource.type");

  private final String myId;

  protected DeploymentSourceType(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public abstract S load(@NotNull Element tag, @NotNull Project project);

  public abstract void save(@NotNull S source, @NotNull Element tag);
}
