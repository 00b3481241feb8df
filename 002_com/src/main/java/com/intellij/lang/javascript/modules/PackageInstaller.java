/*
 * Installs one npm package as a background task by running "npm install" with the configured Node
 * interpreter in a given working folder. Start and finish are reported to a package management
 * listener on the UI thread. After every finished run, whether it failed or not, the local file
 * system is refreshed. The nested Component exposes this through NpmPackageInstallerLight by
 * handing a new task to the progress manager.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodeSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.packaging.PackageManagementService;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageInstaller extends Task.Backgroundable {

  private static final Logger LOG = Logger.getInstance(PackageInstaller.class);
  @NotNull private final NodeSettings myNodeSettings;
  @NotNull private final String myPackageName;
  @Nullable private final String myVersion;
  @NotNull private final File myWorkingDir;
  @NotNull private final PackageManagementService.Listener myListener;
  @Nullable private final String myExtraOptions;

  /**
   * Set during run() when the process fails or cannot start, and read afterwards by the finish
   * callback; it stays null after a zero exit code.
   */
  @Nullable private String myError;

  public PackageInstaller(@Nullable Project project,
                          @NotNull NodeSettings nodeSettings,
                          @NotNull String packageName,
                          @Nullable String version,
                          @NotNull File workingDir,
                          @NotNull PackageManagementService.Listener listener,
                          @Nullable String extraOptions) {
    // The last argument marks the task as not cancellable, so the user cannot stop an install
    // midway.
    super(project, "Install npm module '" + packageName + "'", false);
    myNodeSettings = nodeSettings;
    myPackageName = packageName;
    myVersion = version;
    myWorkingDir = workingDir;
    myListener = listener;
    myExtraOptions = extraOptions;
  }

  @Override
  public void run(@NotNull ProgressIndicator indicator) {
    String packageAndVersion = myPackageName;
    if (myVersion != null) {
      packageAndVersion += "@" + myVersion;
    }

    List<String> args = ContainerUtil.newArrayList("install", packageAndVersion);
    if (myExtraOptions != null && !myExtraOptions.trim().isEmpty()) {
      // Extra options are split on runs of spaces, so "--save   -g" adds "--save" and "-g" as
      // separate arguments.
      Collections.addAll(args, myExtraOptions.trim().split(" +"));
    }

    String npmExePath = myNodeSettings.getGuessedNpmExePath();
    // Without an npm path the listener gets only a finish with the error; operationStarted is
    // never sent in this case.
    if (npmExePath == null) {
      String message = "Cannot determine location of npm by node interpreter: " + myNodeSettings.getInterpreterPath();
      LOG.warn(message);
      ApplicationManager.getApplication().invokeLater(
        () -> myListener.operationFinished(myPackageName, PackageManagementService.ErrorDescription.fromMessage(message)),
        ModalityState.any());
      return;
    }

    GeneralCommandLine commandLine = NodeCommandLineUtil.createNpmCommandLine(
      myWorkingDir, new File(myNodeSettings.getInterpreterPath()), new File(npmExePath), args);
    try {
      // Listener calls are posted to the UI thread with ModalityState.any() so they run even while
      // a modal dialog is open.
      ApplicationManager.getApplication().invokeLater(() -> myListener.operationStarted(myPackageName), ModalityState.any());

      CapturingProcessHandler processHandler = new CapturingProcessHandler(commandLine);
      // Blocks this background thread until npm exits, capturing its output for the error message.
      ProcessOutput output = processHandler.runProcess();
      if (output.getExitCode() != 0) {
        myError = NodeCommandLineUtil.formatErrorMessage(commandLine, output);
      }
    }
    catch (ExecutionException e) {
      myError = e.getMessage();
    }
    finally {
      // Being in finally, the finish callback and the file system refresh happen after both
      // success and failure, so new node_modules contents become visible.
      ApplicationManager.getApplication().invokeLater(() -> {
        myListener.operationFinished(myPackageName, PackageManagementService.ErrorDescription.fromMessage(myError));
        LocalFileSystem.getInstance().refresh(true);
      }, ModalityState.any());
    }
  }

  public static class Component implements NpmPackageInstallerLight {

    @Override
    public void installPackage(@Nullable Project project,
                               @NotNull NodeSettings nodeSettings,
                               @NotNull String packageName,
                               @Nullable String version,
                               @NotNull File workingDir,
                               @NotNull PackageManagementService.Listener listener,
                               @Nullable String extraOptions) {
      // Each call creates a new task; running a Backgroundable this way returns at once and
      // performs the install off the calling thread.
      ProgressManager.getInstance()
        .run(new PackageInstaller(project, nodeSettings, packageName, version, workingDir, listener, extraOptions));
    }
  }
}
