package com.intellij.lang.javascript.modules;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Installs a missing module and writes it into "devDependencies" (npm install --save-dev).
 */
public class InstallNodeModuleAddToDevDependenciesQuickFix extends InstallNodeModuleQuickFix {
  public InstallNodeModuleAddToDevDependenciesQuickFix(@NotNull String moduleName, @NotNull Collection<VirtualFile> packageJsonFiles) {
    super(moduleName, packageJsonFiles);
  }

  @NotNull
  @Override
  protected String getExtraOptions() {
    return "--save-dev";
  }
}
