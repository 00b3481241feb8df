package com.intellij.lang.javascript.modules;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Installs a missing module and writes it into "dependencies" (npm install --save).
 */
public class InstallNodeModuleAddToDependenciesQuickFix extends InstallNodeModuleQuickFix {
  public InstallNodeModuleAddToDependenciesQuickFix(@NotNull String moduleName, @NotNull Collection<VirtualFile> packageJsonFiles) {
    super(moduleName, packageJsonFiles);
  }

  @NotNull
  @Override
  protected String getExtraOptions() {
    return "--save";
  }
}
