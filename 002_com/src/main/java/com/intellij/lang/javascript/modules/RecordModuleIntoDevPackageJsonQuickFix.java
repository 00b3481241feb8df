/*
 * Reuses the whole write path of RecordModuleIntoDepPackageJsonQuickFix and changes only the
 * section name, which also makes the displayed name "Add 'name' to devDependencies of
 * package.json".
 */
package com.intellij.lang.javascript.modules;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Writes an installed module into the "devDependencies" of the nearest package.json.
 */
public class RecordModuleIntoDevPackageJsonQuickFix extends RecordModuleIntoDepPackageJsonQuickFix {
  public RecordModuleIntoDevPackageJsonQuickFix(@NotNull String moduleName, @NotNull Collection<VirtualFile> packageJsonFiles) {
    super(moduleName, packageJsonFiles);
  }

  @NotNull
  @Override
  protected String getDependencyKind() {
    return "devDependencies";
  }
}
