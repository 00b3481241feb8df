package com.intellij.lang.javascript.modules;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where the script runtime finds the modules a folder can require.
 */
public class NodeModuleUtil {
  private NodeModuleUtil() {
  }

  /**
   * The node_modules folder, of the module root (or, with includeParents, of a folder above it), that holds the
   * file; null when code in the module root cannot require the file from an installed package.
   */
  @Nullable
  public static VirtualFile canBeRequired(@NotNull Project project, @NotNull VirtualFile moduleRoot, @NotNull PsiFile file,
                                          boolean includeParents) {
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null) return null;
    for (VirtualFile dir = moduleRoot; dir != null; dir = includeParents ? dir.getParent() : null) {
      VirtualFile nodeModules = dir.findChild(NodeModuleSearchUtil.NODE_MODULES);
      if (nodeModules != null && VfsUtilCore.isAncestor(nodeModules, virtualFile, true)) {
        return nodeModules;
      }
    }
    return null;
  }
}
