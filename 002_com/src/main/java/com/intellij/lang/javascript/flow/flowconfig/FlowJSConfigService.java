package com.intellij.lang.javascript.flow.flowconfig;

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
  private static final String NODE_MODULES = "node_modules";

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
   * The configs whose folder holds the file, the outermost first.
   */
  @NotNull
  public Collection<FlowJSConfig> getConfigOfFile(@NotNull VirtualFile file) {
    List<FlowJSConfig> result = new ArrayList<>();
    for (FlowJSConfig config : getConfigFiles()) {
      if (config.accept(file)) {
        result.add(config);
      }
    }
    return result;
  }

  private static void collect(@NotNull VirtualFile dir, @NotNull List<FlowJSConfig> result) {
    VirtualFile[] children = dir.getChildren();
    if (children == null) return;
    VirtualFile config = dir.findChild(FlowJSConfig.FILE_NAME);
    if (config != null && !config.isDirectory()) {
      result.add(new FlowJSConfig(config));
    }
    for (VirtualFile child : children) {
      if (child.isDirectory() && !NODE_MODULES.equals(child.getName())) {
        collect(child, result);
      }
    }
  }
}
