// Host stand-in: applies and checks the common program settings of a run configuration.
package com.intellij.execution.util;

import com.intellij.execution.CommonProgramRunConfigurationParameters;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class ProgramParametersUtil {
  public static void configureConfiguration(@NotNull JavaParameters parameters, @NotNull CommonProgramRunConfigurationParameters configuration) {
    Project project = configuration.getProject();
    parameters.getProgramParametersList().addParametersString(expand(project, configuration.getProgramParameters()));
    parameters.setWorkingDirectory(getWorkingDir(configuration, project, null));
    parameters.setEnv(configuration.getEnvs());
    parameters.setPassParentEnvs(configuration.isPassParentEnvs());
  }

  /** The working directory; an empty one means the project's folder. */
  @Nullable
  public static String getWorkingDir(@NotNull CommonProgramRunConfigurationParameters configuration, @NotNull Project project, @Nullable Module module) {
    String path = expand(project, configuration.getWorkingDirectory());
    // The module argument is never used here, whereas the platform uses it to resolve the module
    // directory macro.
    if (path == null || path.isEmpty()) return project.getBasePath();
    File dir = new File(path);
    return dir.isAbsolute() ? dir.getPath() : new File(project.getBasePath(), path).getPath();
  }

  public static void checkWorkingDirectoryExist(@NotNull CommonProgramRunConfigurationParameters configuration, @NotNull Project project,
                                                @Nullable Module module) throws RuntimeConfigurationWarning {
    String workingDir = getWorkingDir(configuration, project, module);
    if (workingDir != null && !new File(workingDir).isDirectory()) {
      throw new RuntimeConfigurationWarning("Working directory '" + workingDir + "' doesn't exist");
    }
  }

  private static String expand(Project project, String value) {
    return value == null ? null : PathMacroManager.getInstance(project).expandPath(value);
  }
}
