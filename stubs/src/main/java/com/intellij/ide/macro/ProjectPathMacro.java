// Host stand-in: $ProjectPath$, the path of the project's folder.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectPathMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "ProjectPath";
  }

  @NotNull
  @Override
  public String getDescription() {
    // A fixed English string here, where the host reads the description from its message bundle.
    return "The path of the project's folder";
  }

  @Nullable
  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    return project == null || project.getBasePath() == null ? null : FileUtil.toSystemDependentName(project.getBasePath());
  }
}
