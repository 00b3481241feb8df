// Host stand-in: a change of a project that is skipped once the project is disposed.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class DisposeAwareProjectChange implements Runnable {
  private final Project myProject;

  protected DisposeAwareProjectChange(@NotNull Project project) {
    myProject = project;
  }

  public abstract void execute();

  @Override
  public final void run() {
    if (!myProject.isDisposed()) execute();
  }
}
