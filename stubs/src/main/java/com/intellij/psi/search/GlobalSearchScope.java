// Host stand-in: a search scope; here the class roots (output folders, libraries) whose classes it holds.
package com.intellij.psi.search;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalSearchScope extends SearchScope {
  private final Project myProject;
  private final List<File> myClassRoots;

  protected GlobalSearchScope(@Nullable Project project, @NotNull List<File> classRoots) {
    myProject = project;
    myClassRoots = classRoots;
  }

  @NotNull
  public static GlobalSearchScope allScope(@NotNull Project project) {
    List<File> roots = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (File root : ((ModuleImpl)module).getClassRoots(true)) if (!roots.contains(root)) roots.add(root);
    }
    return new GlobalSearchScope(project, roots);
  }

  /**
   * The project's own classes: the output folders of its modules, without libraries; it also contains the files of the
   * modules' content (see ProjectFileIndex).
   */
  @NotNull
  public static GlobalSearchScope projectScope(@NotNull Project project) {
    List<File> roots = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      roots.add(((ModuleImpl)module).getOutput(false));
      roots.add(((ModuleImpl)module).getOutput(true));
    }
    return new GlobalSearchScope(project, roots) {
      @Override
      public boolean contains(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
        return super.contains(file) || com.intellij.openapi.roots.ProjectFileIndex.SERVICE.getInstance(project).isInContent(file);
      }
    };
  }

  @NotNull
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module) {
    return moduleWithDependenciesAndLibrariesScope(module, true);
  }

  @NotNull
  public static GlobalSearchScope moduleWithDependenciesAndLibrariesScope(@NotNull Module module, boolean includeTests) {
    return new GlobalSearchScope(module.getProject(), ((ModuleImpl)module).getClassRoots(includeTests));
  }

  /** The module's output folder, and its test output when asked. */
  @NotNull
  public static GlobalSearchScope moduleScope(@NotNull Module module, boolean includeTests) {
    List<File> roots = new ArrayList<>();
    roots.add(((ModuleImpl)module).getOutput(false));
    if (includeTests) roots.add(((ModuleImpl)module).getOutput(true));
    return new GlobalSearchScope(module.getProject(), roots);
  }

  /** Everything outside the scope; it lists no class roots of its own. */
  @NotNull
  public static GlobalSearchScope notScope(@NotNull GlobalSearchScope scope) {
    return new GlobalSearchScope(scope.getProject(), new ArrayList<>()) {
      @Override
      protected boolean containsRoot(@NotNull File root) {
        return !scope.containsRoot(root);
      }
    };
  }

  /** The class roots in both scopes. */
  @NotNull
  public GlobalSearchScope intersectWith(@NotNull GlobalSearchScope scope) {
    List<File> roots = new ArrayList<>();
    for (File root : myClassRoots) if (scope.containsRoot(root)) roots.add(root);
    for (File root : scope.getClassRoots()) if (containsRoot(root) && !roots.contains(root)) roots.add(root);
    return new GlobalSearchScope(myProject, roots);
  }

  protected boolean containsRoot(@NotNull File root) {
    return myClassRoots.contains(root);
  }

  @NotNull
  public static GlobalSearchScope moduleRuntimeScope(@NotNull Module module, boolean includeTests) {
    return moduleWithDependenciesAndLibrariesScope(module, includeTests);
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  /** Whether the file lies in (or is) one of the scope's roots. */
  public boolean contains(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    for (File root : myClassRoots) {
      if (com.intellij.openapi.util.io.FileUtil.startsWith(file.getPath(), root.getAbsolutePath().replace(File.separatorChar, '/'))) return true;
    }
    return false;
  }

  public boolean accept(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return contains(file);
  }

  /** The file's own scope: its virtual file (none for a file only in memory). */
  @NotNull
  public static GlobalSearchScope fileScope(@Nullable com.intellij.psi.PsiFile file) {
    com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return new GlobalSearchScope(file == null ? null : file.getProject(),
                                 virtualFile == null ? new ArrayList<>() : List.of(new File(virtualFile.getPath())));
  }

  /** The given files. */
  @NotNull
  public static GlobalSearchScope filesScope(@NotNull Project project, @NotNull java.util.Collection<? extends com.intellij.openapi.vfs.VirtualFile> files) {
    List<File> roots = new ArrayList<>();
    for (com.intellij.openapi.vfs.VirtualFile file : files) roots.add(new File(file.getPath()));
    return new GlobalSearchScope(project, roots);
  }

  /** The files of the scope that have the extension of one of the file types. */
  @NotNull
  public static GlobalSearchScope getScopeRestrictedByFileTypes(@NotNull GlobalSearchScope scope, @NotNull com.intellij.openapi.fileTypes.FileType... fileTypes) {
    return new GlobalSearchScope(scope.getProject(), scope.getClassRoots()) {
      @Override
      public boolean contains(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
        for (com.intellij.openapi.fileTypes.FileType type : fileTypes) {
          if (type.getDefaultExtension().equalsIgnoreCase(String.valueOf(file.getExtension()))) return scope.contains(file);
        }
        return false;
      }
    };
  }

  /** The folders and jars whose classes are in this scope. */
  @NotNull
  public List<File> getClassRoots() {
    return myClassRoots;
  }
}
