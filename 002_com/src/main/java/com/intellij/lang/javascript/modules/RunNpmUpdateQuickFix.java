/*
 * Defines a quick fix that runs npm update instead of installing one module. It runs in the folder
 * from the inherited getWorkingDir, with the interpreter from getNodeSettings and the npm path
 * guessed from it. The command runs as a background task. For the task's duration the module name
 * is marked as being installed, so it is not reported meanwhile. A finally block clears the mark
 * and restarts analysis whatever the outcome.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.NodeSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Runs "npm update" in the folder of the nearest package.json, which installs the modules it declares.
 */
public class RunNpmUpdateQuickFix extends InstallNodeModuleQuickFix {
  private static final Logger LOG = Logger.getInstance(RunNpmUpdateQuickFix.class);

  public RunNpmUpdateQuickFix(@NotNull String moduleName, @NotNull Collection<VirtualFile> packageJsonFiles) {
    super(moduleName, packageJsonFiles);
  }

  @NotNull
  @Override
  public String getName() {
    return "Run 'npm update'";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Run npm update";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    File workingDir = getWorkingDir(project, descriptor);
    NodeSettings nodeSettings = getNodeSettings();
    // A missing interpreter and a failed npm guess both stop the fix here.
    String npm = nodeSettings == null ? null : nodeSettings.getGuessedNpmExePath();
    if (workingDir == null || npm == null) {
      LOG.warn("Cannot run npm update: no " + (workingDir == null ? "folder" : "npm"));
      return;
    }
    // The command is built before the module is marked, so the early return above leaves no mark
    // behind.
    GeneralCommandLine commandLine = NodeCommandLineUtil.createNpmCommandLine(
      workingDir, new File(nodeSettings.getInterpreterPath()), new File(npm), Collections.singletonList("update"));
    PackageJsonDocumentDependencies dependencies = PackageJsonDocumentDependencies.getInstance();
    dependencies.installStarted(myModuleName);
    // The false flag makes the task not cancellable, so the user cannot stop the process partway
    // through.
    ProgressManager.getInstance().run(new Task.Backgroundable(project, "npm update", false) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess();
          // A nonzero exit code is only logged, together with the command and its output.
          if (output.getExitCode() != 0) {
            LOG.warn(NodeCommandLineUtil.formatErrorMessage(commandLine, output));
          }
        }
        catch (ExecutionException e) {
          LOG.warn(e.getMessage(), e);
        }
        finally {
          dependencies.installFinished(myModuleName);
          DaemonCodeAnalyzer.getInstance(project).restart();
        }
      }
    });
  }
}
