package com.intellij.lang.javascript.flow.flowconfig;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type checker's projects (.flowconfig files) in a project's folder; installed packages (node_modules) are left
 * out. The folder is read on every request, so added and removed configs are seen at once.
 */
public class FlowJSConfigService {
  private final Project myProject;

  public FlowJSConfigService(@NotNull Project project) {
    myProject = project;
  }

  @Nullable
  public static FlowJSConfigService getService(@NotNull Project project) {
    return ServiceManager.getService(project, FlowJSConfigService.class);
  }

  @NotNull
  public Collection<FlowJSConfig> getConfigFiles() {
    List<FlowJSConfig> result = new ArrayList<>();
    VirtualFile baseDir = myProject.getBaseDir();
    if (baseDir != null) {
      collect(baseDir, result);
    }
    return result;
  }

  /**
   * The configs whose folder holds the file, the outermost first: those of getConfigFiles, found among the folders
   * above the file alone.
   */
  @NotNull
  public Collection<FlowJSConfig> getConfigOfFile(@NotNull VirtualFile file) {
    VirtualFile baseDir = myProject.getBaseDir();
    List<FlowJSConfig> result = new ArrayList<>();
    if (baseDir == null) return result;
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      if (!dir.equals(baseDir) && NodeModuleSearchUtil.NODE_MODULES.equals(dir.getName())) {
        // getConfigFiles does not look into installed packages: no config at or below this folder counts
        result.clear();
        continue;
      }
      VirtualFile config = dir.findChild(FlowJSConfig.FILE_NAME);
      if (config != null && !config.isDirectory()) {
        result.add(0, new FlowJSConfig(config));
      }
      if (dir.equals(baseDir)) return result;
    }
    return new ArrayList<>();
  }

  private static void collect(@NotNull VirtualFile dir, @NotNull List<FlowJSConfig> result) {
    VirtualFile[] children = dir.getChildren();
    if (children == null) return;
    VirtualFile config = dir.findChild(FlowJSConfig.FILE_NAME);
    if (config != null && !config.isDirectory()) {
      result.add(new FlowJSConfig(config));
    }
    for (VirtualFile child : children) {
      if (child.isDirectory() && !NodeModuleSearchUtil.NODE_MODULES.equals(child.getName())) {
        collect(child, result);
      }
    }
  }
}
