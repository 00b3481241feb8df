// Host stand-in: the run configurations of a project made while the host runs, and the selected one.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunManager {
  private static final Key<RunManager> KEY = Key.create("RunManager");
  private final Project myProject;
  private final List<RunnerAndConfigurationSettings> mySettings = new CopyOnWriteArrayList<>();
  private volatile RunnerAndConfigurationSettings mySelected;

  private RunManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static RunManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      RunManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new RunManager(project));
      return manager;
    }
  }

  /** A new configuration of the factory (not yet added to the project's list). */
  @NotNull
  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull String name, @NotNull ConfigurationFactory factory) {
    // Builds a fresh template on each call in this stub, whereas the platform starts from the
    // project's stored template for the factory, so template edits never reach new configurations
    // here.
    RunConfiguration configuration = factory.createConfiguration(name, factory.createTemplateConfiguration(myProject));
    return () -> configuration;
  }

  public void addConfiguration(@NotNull RunnerAndConfigurationSettings settings) {
    mySettings.add(settings);
  }

  @NotNull
  public List<RunnerAndConfigurationSettings> getAllSettings() {
    return mySettings;
  }

  public void setSelectedConfiguration(@Nullable RunnerAndConfigurationSettings settings) {
    mySelected = settings;
  }

  @Nullable
  public RunnerAndConfigurationSettings getSelectedConfiguration() {
    return mySelected;
  }
}
