// Host stand-in: offers a file watcher for the files it is available for (extension point
// com.intellij.plugins.watcher.backgroundTaskConsumer): the template of its settings, completed for a project and file.
package com.intellij.plugins.watcher.config;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public abstract class BackgroundTaskConsumer {
  public abstract boolean isAvailable(@NotNull PsiFile file);

  /** The question that offers the watcher. */
  public abstract String getConsumeMessage();

  @NotNull
  public abstract TaskOptions getOptionsTemplate();

  /** Completes the template's settings for the project and the file (null: none) it is made for. */
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions taskOptions) {
  }

  /** The path of the executable of that name on PATH; "" when there is none. */
  @NotNull
  protected static String findExecutableInPath(@NotNull String name) {
    File file = PathEnvironmentVariableUtil.findInPath(name);
    return file == null ? "" : file.getAbsolutePath();
  }
}
