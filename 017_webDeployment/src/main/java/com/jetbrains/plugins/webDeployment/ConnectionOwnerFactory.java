package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the owner of a connection from a project or a component.
 */
public class ConnectionOwnerFactory {
  private ConnectionOwnerFactory() {
  }

  @NotNull
  public static ConnectionOwner createConnectionOwner(@Nullable Project project) {
    return new ConnectionOwner(project, null);
  }

  @NotNull
  public static ConnectionOwner createConnectionOwner(@NotNull Component component) {
    return new ConnectionOwner(null, component);
  }
}
