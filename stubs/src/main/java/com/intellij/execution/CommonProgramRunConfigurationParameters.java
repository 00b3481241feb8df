// Host stand-in: the common settings of a program run (parameters, working directory, environment).
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public interface CommonProgramRunConfigurationParameters {
  Project getProject();

  void setProgramParameters(@Nullable String value);

  @Nullable
  String getProgramParameters();

  void setWorkingDirectory(@Nullable String value);

  @Nullable
  String getWorkingDirectory();

  void setEnvs(@NotNull Map<String, String> envs);

  @NotNull
  Map<String, String> getEnvs();

  void setPassParentEnvs(boolean passParentEnvs);

  boolean isPassParentEnvs();
}
