/*
 * Defines a quick fix that installs one missing module with the package manager. applyFix picks a
 * working folder through getWorkingDir and an interpreter through getNodeSettings. It then marks
 * the module as being installed in PackageJsonDocumentDependencies and hands the install to
 * NpmPackageInstallerLight along with a listener. When the install ends, the listener clears the
 * mark and restarts code analysis, so the file is checked again. Subclasses override only
 * getExtraOptions, which feeds both the command and the displayed name. RunNpmUpdateQuickFix
 * reuses getWorkingDir, getNodeSettings and the shared fields.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javascript.nodejs.NodeSettings;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.webcore.packaging.PackageManagementService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Installs a missing module with the package manager, in the folder of the package.json nearest to the file that uses
 * it (the project's folder when there is none), with the project's interpreter of the script runtime.
 */
public class InstallNodeModuleQuickFix implements LocalQuickFix {
  private static final Logger LOG = Logger.getInstance(InstallNodeModuleQuickFix.class);

  protected final String myModuleName;
  /**
   * A copy of the caller's collection, in the caller's order; that order matters, since
   * findNearestPackageJson falls back to the first entry.
   */
  protected final List<VirtualFile> myPackageJsonFiles;

  public InstallNodeModuleQuickFix(@NotNull String moduleName, @NotNull Collection<VirtualFile> packageJsonFiles) {
    myModuleName = moduleName;
    myPackageJsonFiles = new ArrayList<>(packageJsonFiles);
  }

  /**
   * What the package manager is also told (--save, --save-dev); null for nothing.
   */
  @Nullable
  protected String getExtraOptions() {
    return null;
  }

  @NotNull
  @Override
  public String getName() {
    // For example, module lodash with --save gives "Install 'lodash' (--save)"; with no options
    // the parenthesis is left out.
    return "Install '" + myModuleName + "'" + (getExtraOptions() == null ? "" : " (" + getExtraOptions() + ")");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Install node module";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    File workingDir = getWorkingDir(project, descriptor);
    NodeSettings nodeSettings = getNodeSettings();
    // Either lack stops the fix before the module is marked, so no mark is left behind with
    // nothing to clear it.
    if (workingDir == null || nodeSettings == null) {
      LOG.warn("Cannot install " + myModuleName + ": no " + (workingDir == null ? "folder" : "Node.js interpreter"));
      return;
    }
    PackageJsonDocumentDependencies dependencies = PackageJsonDocumentDependencies.getInstance();
    // The mark is set before the install call so the module is not reported while it runs; within
    // this class only operationFinished removes it.
    dependencies.installStarted(myModuleName);
    NpmPackageInstallerLight.getInstance().installPackage(project, nodeSettings, myModuleName, null, workingDir,
                                                         new PackageManagementService.Listener() {
      @Override
      public void operationStarted(String packageName) {
      }

      @Override
      public void operationFinished(String packageName, @Nullable PackageManagementService.ErrorDescription errorDescription) {
        // The mark is cleared whether or not the install failed; a failure is only logged.
        dependencies.installFinished(myModuleName);
        if (errorDescription != null) {
          LOG.warn("Cannot install " + packageName + ": " + errorDescription.getMessage());
        }
        // Analysis reruns so highlights follow the new state of node_modules, and the module can
        // be reported again now that the mark is gone.
        DaemonCodeAnalyzer.getInstance(project).restart();
      }
    }, getExtraOptions());
  }

  @Nullable
  protected File getWorkingDir(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    VirtualFile packageJson = RecordModuleIntoDepPackageJsonQuickFix.findNearestPackageJson(descriptor.getPsiElement(), myPackageJsonFiles);
    // Falls back to the project's base folder when no package.json is found; the result is null
    // only when that base folder is missing too.
    VirtualFile dir = packageJson != null ? packageJson.getParent() : project.getBaseDir();
    return dir == null ? null : new File(dir.getPath());
  }

  /**
   * The project's interpreter (the runtime's executable found on PATH); null when there is none.
   */
  @Nullable
  protected static NodeSettings getNodeSettings() {
    NodeJsLocalInterpreter interpreter = NodeJsLocalInterpreterManager.getInstance().detectMostRelevant();
    return interpreter == null ? null : NodeSettings.create(interpreter.getInterpreterSystemDependentPath());
  }
}
