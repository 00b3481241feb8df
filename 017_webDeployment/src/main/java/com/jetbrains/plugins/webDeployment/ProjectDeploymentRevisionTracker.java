/*
 * Registers the revision tracker as a per-project service, with storage behavior inherited from
 * its base class.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * The revisions of a project's transfers.
 */
public class ProjectDeploymentRevisionTracker extends DeploymentRevisionTrackerBase {
  /**
   * Looks the tracker up in the project's service container.
   */
  public static DeploymentRevisionTracker getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, ProjectDeploymentRevisionTracker.class);
  }
}
