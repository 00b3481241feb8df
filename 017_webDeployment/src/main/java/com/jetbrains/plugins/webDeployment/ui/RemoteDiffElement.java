package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import org.jetbrains.annotations.NotNull;

/**
 * The remote side of a comparison: its files are read over the connection.
 */
public interface RemoteDiffElement {
  @NotNull
  RemoteConnection getConnection();

  @NotNull
  Project getProject();
}
