// Host stand-in: changes the roots of a project; a change counts in the modification count.
package com.intellij.openapi.roots.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.atomic.AtomicLong;

public class ProjectRootManagerEx extends ProjectRootManager {
  private final AtomicLong myModificationCount = new AtomicLong();

  public ProjectRootManagerEx(@NotNull Project project) {
    super(project);
  }

  @NotNull
  public static ProjectRootManagerEx getInstanceEx(@NotNull Project project) {
    return (ProjectRootManagerEx)getInstance(project);
  }

  /** Runs the change of the roots, then counts it. */
  public void makeRootsChange(@NotNull Runnable runnable, boolean fileTypes, boolean fireEvents) {
    runnable.run();
    myModificationCount.incrementAndGet();
  }

  public long getModificationCount() {
    return myModificationCount.get();
  }
}
