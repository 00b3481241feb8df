// Host stand-in: the common settings of a Java run (VM parameters, alternative JRE, run class).
package com.intellij.execution;

import org.jetbrains.annotations.Nullable;

public interface CommonJavaRunConfigurationParameters extends CommonProgramRunConfigurationParameters {
  void setVMParameters(String value);

  String getVMParameters();

  boolean isAlternativeJrePathEnabled();

  void setAlternativeJrePathEnabled(boolean enabled);

  @Nullable
  String getAlternativeJrePath();

  void setAlternativeJrePath(String path);

  @Nullable
  String getRunClass();

  @Nullable
  String getPackage();
}
