// Host stand-in: the project's entry to its trees; one a project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class PsiManager {
  private static final Key<PsiManager> KEY = Key.create("PsiManager");
  private final Project myProject;

  private PsiManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      PsiManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new PsiManager(project));
      return manager;
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }
}
