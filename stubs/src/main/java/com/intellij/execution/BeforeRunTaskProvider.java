// Host stand-in: extension that makes, configures and runs a kind of before-run step.
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.Nullable;

public abstract class BeforeRunTaskProvider<T extends BeforeRunTask> {
  public static final ExtensionPointName<BeforeRunTaskProvider<BeforeRunTask>> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.stepsBeforeRunProvider");

  public abstract Key<T> getId();

  public abstract String getName();

  public String getDescription(T task) {
    return getName();
  }

  @org.jetbrains.annotations.Nullable
  public javax.swing.Icon getIcon() {
    return null;
  }

  @org.jetbrains.annotations.Nullable
  public javax.swing.Icon getTaskIcon(T task) {
    return null;
  }

  public boolean isConfigurable() {
    return false;
  }

  @Nullable
  public abstract T createTask(RunConfiguration runConfiguration);

  public boolean configureTask(RunConfiguration runConfiguration, T task) {
    return false;
  }

  public boolean canExecuteTask(RunConfiguration configuration, T task) {
    return true;
  }

  public abstract boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment env, T task);
}
