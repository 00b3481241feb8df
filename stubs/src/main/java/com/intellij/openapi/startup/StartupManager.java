// Host stand-in: runs code once a project is initialized; the stand-in's projects are initialized when opened.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class StartupManager {
  private final Project myProject;

  private StartupManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static StartupManager getInstance(@NotNull Project project) {
    return new StartupManager(project);
  }

  public void runWhenProjectIsInitialized(@NotNull Runnable runnable) {
    if (!myProject.isDisposed()) runnable.run();
  }
}
