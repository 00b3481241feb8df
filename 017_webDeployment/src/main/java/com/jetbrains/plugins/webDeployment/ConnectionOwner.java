package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.project.Project;

import java.awt.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Who a connection is opened for: a project or a component of the UI. Dialogs asking for credentials are shown
 * over it.
 */
public class ConnectionOwner {
  @Nullable private final Project myProject;
  @Nullable private final Component myComponent;

  ConnectionOwner(@Nullable Project project, @Nullable Component component) {
    myProject = project;
    myComponent = component;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public Component getComponent() {
    return myComponent;
  }
}
