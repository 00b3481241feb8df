// Host stand-in: the files an analysis runs over; here the whole project: the content roots of its modules.
package com.intellij.analysis;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public class AnalysisScope {
  private final Project myProject;

  public AnalysisScope(@NotNull Project project) {
    myProject = project;
  }

  public boolean contains(@NotNull VirtualFile file) {
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (File root : ((ModuleImpl)module).getContentRoots()) {
        if (FileUtil.startsWith(file.getPath(), root.getAbsolutePath())) return true;
      }
    }
    return false;
  }

  /** Whether test sources are analysed too; a project scope includes them. */
  public boolean isIncludeTestSource() {
    return true;
  }

  @NotNull
  public String getShortenName() {
    return "Project '" + myProject.getName() + "'";
  }
}
