// Host stand-in: $ProjectName$, the project's name.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectNameMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "ProjectName";
  }

  @NotNull
  @Override
  public String getDescription() {
    // A fixed English string here, where the host reads the description from its message bundle.
    return "The project's name";
  }

  @Nullable
  @Override
  public String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    return project == null ? null : project.getName();
  }
}
