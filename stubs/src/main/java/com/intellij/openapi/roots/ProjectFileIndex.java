// Host stand-in: where files lie in the project: the content and source roots of its modules. Walks of the content
// skip hidden directories (a name starting with '.'), which the host ignores.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectFileIndex {
  private final Project myProject;

  private ProjectFileIndex(@NotNull Project project) {
    myProject = project;
  }

  public static final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static ProjectFileIndex getInstance(@NotNull Project project) {
      return new ProjectFileIndex(project);
    }
  }

  /** The innermost content root that holds the file. */
  @Nullable
  public VirtualFile getContentRootForFile(@NotNull VirtualFile file) {
    return innermost(file, ProjectRootManager.getInstance(myProject).getContentRoots());
  }

  /** The innermost content root that holds the file (the stand-in excludes no folders, so the flag changes nothing). */
  @Nullable
  public VirtualFile getContentRootForFile(@NotNull VirtualFile file, boolean honorExclusion) {
    return getContentRootForFile(file);
  }

  @Nullable
  public VirtualFile getSourceRootForFile(@NotNull VirtualFile file) {
    List<VirtualFile> roots = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      for (boolean tests : new boolean[]{false, true}) {
        for (File root : ((ModuleImpl)module).getSourceRoots(tests)) roots.add(LocalFileSystem.getInstance().findFileByIoFile(root));
      }
    }
    return innermost(file, roots.toArray(VirtualFile.EMPTY_ARRAY));
  }

  @Nullable
  private static VirtualFile innermost(@NotNull VirtualFile file, @NotNull VirtualFile[] roots) {
    VirtualFile result = null;
    for (VirtualFile root : roots) {
      if (root != null && VfsUtilCore.isAncestor(root, file, false) && (result == null || VfsUtilCore.isAncestor(result, root, true))) {
        result = root;
      }
    }
    return result;
  }

  /** The module whose content holds the file. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.openapi.module.Module getModuleForFile(@NotNull VirtualFile file) {
    return com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(file, myProject);
  }

  public boolean isInContent(@NotNull VirtualFile file) {
    return getContentRootForFile(file) != null;
  }

  /** Visits every file and directory of the content roots; false from the iterator stops. */
  public boolean iterateContent(@NotNull ContentIterator iterator) {
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      if (!iterateContentUnderDirectory(root, iterator)) return false;
    }
    return true;
  }

  public boolean iterateContentUnderDirectory(@NotNull VirtualFile dir, @NotNull ContentIterator iterator) {
    if (!iterator.processFile(dir)) return false;
    if (!dir.isDirectory()) return true;
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory() && child.getName().startsWith(".")) continue;
      if (!iterateContentUnderDirectory(child, iterator)) return false;
    }
    return true;
  }
}
