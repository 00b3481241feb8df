// Host stand-in: where the files of a project lie (see ProjectFileIndex).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class FileIndexFacade {
  private final Project myProject;

  private FileIndexFacade(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static FileIndexFacade getInstance(@NotNull Project project) {
    // Makes a new object per call here, whereas IntelliJ returns the project's one service.
    return new FileIndexFacade(project);
  }

  public boolean isInContent(@NotNull VirtualFile file) {
    return ProjectFileIndex.SERVICE.getInstance(myProject).isInContent(file);
  }
}
