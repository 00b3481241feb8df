// Host stand-in: the task that indexes the files of a project not indexed yet.
package com.intellij.util.indexing;

import com.intellij.openapi.project.DumbModeTask;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class UnindexedFilesUpdater extends DumbModeTask {
  private final Project myProject;

  public UnindexedFilesUpdater(@NotNull Project project, boolean startSuspended) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }
}
