package com.intellij.lang.javascript.buildTools.grunt.rc;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Makes run configurations of the task runner from settings.
 */
public class GruntRunConfigurationProducer {
  private GruntRunConfigurationProducer() {
  }

  /**
   * Gives the configuration the settings and a name from them: "build, test of web/Gruntfile.js" style.
   */
  public static void setupConfigurationFromSettings(@NotNull GruntRunConfiguration configuration, @NotNull GruntRunSettings settings) {
    configuration.setRunSettings(settings);
    String path = settings.getGruntfilePath();
    String folder = PathUtil.getFileName(PathUtil.getParentPath(path));
    String file = folder.isEmpty() ? PathUtil.getFileName(path) : folder + "/" + PathUtil.getFileName(path);
    configuration.setName(settings.getTasks().isEmpty() ? file : StringUtil.join(settings.getTasks(), ", ") + " of " + file);
  }
}
