/*
 * Validates npm run settings before launch and throws RuntimeConfigurationError with a message for
 * the first problem found. The checks run in order: a non-empty package.json path, an absolute
 * path to an existing regular file, at least one script for run-script, then the resolved Node.js
 * interpreter.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class NpmRunConfigurationUtil {
  private NpmRunConfigurationUtil() {
  }

  public static void check(@NotNull Project project, @NotNull NpmRunSettings settings) throws RuntimeConfigurationError {
    String packageJsonPath = settings.getPackageJsonSystemIndependentPath();
    if (packageJsonPath.isEmpty()) {
      throw new RuntimeConfigurationError("Please specify package.json");
    }
    File packageJson = new File(packageJsonPath);
    // A relative path such as package.json fails even when that file exists in the working
    // directory.
    if (!packageJson.isAbsolute() || !packageJson.isFile()) {
      throw new RuntimeConfigurationError("Please specify package.json correctly");
    }

    if (settings.getCommand() == NpmCommand.RUN_SCRIPT && settings.getScriptNames().isEmpty()) {
      throw new RuntimeConfigurationError("Please specify npm scripts to run");
    }

    NodeJsInterpreter interpreter = settings.getInterpreterRef().resolve(project);
    NodeJsLocalInterpreter.checkForRunConfiguration(interpreter);
  }
}
