package com.intellij.lang.javascript.buildTools.grunt.beforeRun;

import com.intellij.execution.BeforeRunTask;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;

import org.jetbrains.annotations.NotNull;

/**
 * A before-run step that runs tasks of the task runner with its own settings.
 */
public class GruntBeforeRunTask extends BeforeRunTask<GruntBeforeRunTask> {
  private GruntRunSettings mySettings = GruntRunSettings.builder().build();

  public GruntBeforeRunTask() {
    super(GruntBeforeRunTaskProvider.PROVIDER_ID);
  }

  @NotNull
  public GruntRunSettings getSettings() {
    return mySettings;
  }

  public void setSettings(@NotNull GruntRunSettings settings) {
    mySettings = settings;
  }
}
