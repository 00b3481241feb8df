// Host stand-in: project helpers.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public class ProjectUtil {
  /** The open project whose folder holds the file; null when none does. */
  @Nullable
  public static Project guessProjectForFile(@Nullable VirtualFile file) {
    if (file == null) return null;
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      String base = project.getBasePath();
      if (base != null && (file.getPath() + "/").startsWith(base + "/")) return project;
    }
    return null;
  }
}
