// Host stand-in: closing a project.
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.jetbrains.annotations.NotNull;

public class ProjectUtil {
  public static boolean closeAndDispose(@NotNull Project project) {
    return ProjectManager.getInstance().closeProject(project);
  }
}
