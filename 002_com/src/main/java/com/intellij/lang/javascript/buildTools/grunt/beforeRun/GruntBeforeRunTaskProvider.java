/*
 * Adds a before-launch step that runs Grunt tasks ahead of another run configuration. The task's
 * GruntRunSettings (Gruntfile path and task names) are edited through a dialog in configureTask
 * and summarised by getDescription. Before running, they are checked with
 * GruntRunConfiguration.checkRunSettings, both in canExecuteTask and again in executeTask.
 * executeTask then copies the settings into a new Grunt run configuration and hands it to the
 * generic run-configuration before-launch mechanism.
 */
package com.intellij.lang.javascript.buildTools.grunt.beforeRun;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.impl.EditConfigurationsDialog;
import com.intellij.execution.impl.RunConfigurationBeforeRunProvider;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.buildTools.HyperlinkListeningExecutionException;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntConfigurationType;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfiguration;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfigurationProducer;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ToolWindowId;
import com.intellij.util.PathUtil;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntBeforeRunTaskProvider extends BeforeRunTaskProvider<GruntBeforeRunTask> {
  /**
   * Shared key that getId returns, letting the platform match stored Grunt before-launch tasks to
   * this provider.
   */
  static final Key<GruntBeforeRunTask> PROVIDER_ID = Key.create("GruntBeforeRunTask");

  @Override
  public Key<GruntBeforeRunTask> getId() {
    return PROVIDER_ID;
  }

  @Override
  public String getName() {
    return JSBundle.message("grunt.before.run.task");
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return JavaScriptLanguageIcons.Grunt.Grunt;
  }

  @Nullable
  @Override
  public Icon getTaskIcon(@NotNull GruntBeforeRunTask task) {
    return JavaScriptLanguageIcons.Grunt.Grunt;
  }

  @Override
  public String getDescription(@NotNull GruntBeforeRunTask task) {
    // When no Gruntfile is set, the generic step name is shown instead of a description.
    final String path = task.getSettings().getGruntfilePath();
    if (path.isEmpty()) {
      return JSBundle.message("grunt.before.run.task");
    }
    // Keeps only the last folder and the file name. For example, "/work/app/Gruntfile.js" with
    // tasks [build, test] gives "app" + separator + "Gruntfile.js", the task list "'build',
    // 'test'", and a count of 2. If the parent folder name is empty, only the file name is used.
    final String fileName = PathUtil.getFileName(path);
    final String parentPath = PathUtil.getParentPath(path);
    final String folderName = PathUtil.getFileName(parentPath);
    final String folderAndFile = folderName.isEmpty() ? fileName : folderName + File.separator + fileName;
    final List<String> tasks = task.getSettings().getTasks();
    final String presentableTasks = StringUtil.join(tasks, name -> "'" + name + "'", ", ");
    return JSBundle.message("grunt.before.run.task.descr", tasks.size(), presentableTasks, folderAndFile);
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  @Override
  @Nullable
  public GruntBeforeRunTask createTask(@NotNull RunConfiguration runConfiguration) {
    return new GruntBeforeRunTask();
  }

  @Override
  public boolean configureTask(@NotNull RunConfiguration runConfiguration, @NotNull GruntBeforeRunTask task) {
    // Returns false when the dialog is cancelled or the edited settings equal the old ones, so the
    // caller sees no change; only a real edit replaces the task's settings.
    final GruntRunSettings oldSettings = task.getSettings();
    final GruntBeforeRunTaskDialog dialog = new GruntBeforeRunTaskDialog(runConfiguration.getProject(), oldSettings);
    if (!dialog.showAndGet()) {
      return false;
    }
    final GruntRunSettings newSettings = dialog.getSettings();
    if (newSettings.equals(oldSettings)) {
      return false;
    }
    task.setSettings(newSettings);
    return true;
  }

  @Override
  public boolean canExecuteTask(@NotNull RunConfiguration configuration, @NotNull GruntBeforeRunTask task) {
    // Any configuration error is swallowed and reported as "cannot execute" rather than
    // propagated.
    try {
      GruntRunConfiguration.checkRunSettings(configuration.getProject(), task.getSettings());
      return true;
    }
    catch (RuntimeConfigurationError ignored) {
    }
    return false;
  }

  @Override
  public boolean executeTask(@NotNull DataContext context,
                             @NotNull RunConfiguration configuration,
                             @NotNull ExecutionEnvironment env,
                             @NotNull GruntBeforeRunTask task) {
    // Validates again at launch time, because the settings may have become invalid since the task
    // was configured.
    try {
      GruntRunConfiguration.checkRunSettings(configuration.getProject(), task.getSettings());
    }
    catch (RuntimeConfigurationError e) {
      // The error is shown in the Run tool window with a link. The link selects the launching
      // configuration and opens the Edit Configurations dialog; returning false stops the launch.
      String message = e.getMessage() + "<br><a href=''>Edit run configuration</a>";
      HyperlinkListeningExecutionException exception = new HyperlinkListeningExecutionException(message, () -> {
        RunManager.getInstance(env.getProject()).setSelectedConfiguration(env.getRunnerAndConfigurationSettings());
        new EditConfigurationsDialog(env.getProject()).show();
      });
      ExecutionUtil.handleExecutionError(env.getProject(), ToolWindowId.RUN, "Grunt task before launch", exception);
      return false;
    }

    // Creates a fresh Grunt configuration with an empty name and copies the task's settings into
    // it. The generic run-configuration step then runs it, and its result becomes this step's
    // result.
    RunnerAndConfigurationSettings settings = RunManager.getInstance(env.getProject()).createRunConfiguration("", GruntConfigurationType.getFactory());
    GruntRunConfigurationProducer.setupConfigurationFromSettings((GruntRunConfiguration)settings.getConfiguration(), task.getSettings());
    return RunConfigurationBeforeRunProvider.doExecuteTask(env, settings);
  }
}
