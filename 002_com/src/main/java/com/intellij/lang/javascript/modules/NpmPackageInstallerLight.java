/*
 * Declares the service that runs one package install in a folder and reports its start and end
 * through a PackageManagementService listener. The quick fixes obtain the implementation through
 * getInstance.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.javascript.nodejs.NodeSettings;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.webcore.packaging.PackageManagementService;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Installs a package of the package manager into a folder ("npm install name[@version] [options]").
 */
public interface NpmPackageInstallerLight {
  /**
   * InstallNodeModuleQuickFix passes null for version and passes its getExtraOptions value,
   * possibly null, as extraOptions.
   */
  void installPackage(@Nullable Project project,
                      @NotNull NodeSettings nodeSettings,
                      @NotNull String packageName,
                      @Nullable String version,
                      @NotNull File workingDir,
                      @NotNull PackageManagementService.Listener listener,
                      @Nullable String extraOptions);

  @NotNull
  static NpmPackageInstallerLight getInstance() {
    return ServiceManager.getService(NpmPackageInstallerLight.class);
  }
}
