// Host stand-in: the roots of a project: the content roots of its modules (see ModuleManager, ModuleRootManager).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectRootManager {
  private static final Key<ProjectRootManagerEx> KEY = Key.create("ProjectRootManager");
  protected final Project myProject;

  protected ProjectRootManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectRootManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      ProjectRootManagerEx manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new ProjectRootManagerEx(project));
      return manager;
    }
  }

  @NotNull
  public ProjectFileIndex getFileIndex() {
    // Makes a new index per call here, whereas IntelliJ returns the project's one file index.
    return ProjectFileIndex.SERVICE.getInstance(myProject);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    List<VirtualFile> roots = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      roots.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots()));
    }
    return roots.toArray(VirtualFile.EMPTY_ARRAY);
  }
}
