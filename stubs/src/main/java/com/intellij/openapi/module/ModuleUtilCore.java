// Host stand-in: finds the module whose content holds an element's file (for an injected file, its host's file).
package com.intellij.openapi.module;

import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class ModuleUtilCore {
  /** The module whose content roots hold the file. */
  @Nullable
  public static Module findModuleForFile(@NotNull VirtualFile file, @NotNull Project project) {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (File root : ((ModuleImpl)module).getContentRoots()) {
        // The first module in list order whose root holds the path wins; the platform's file index
        // picks the innermost and skips excluded folders.
        if (FileUtil.startsWith(file.getPath(), root.getAbsolutePath())) return module;
      }
    }
    return null;
  }

  @Nullable
  public static Module findModuleForPsiElement(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiElement host = file == null ? null : file.getUserData(com.intellij.psi.impl.source.resolve.FileContextUtil.INJECTED_IN_ELEMENT);
    if (host != null) return findModuleForPsiElement(host);
    VirtualFile virtualFile = element instanceof com.intellij.psi.PsiDirectory ? ((com.intellij.psi.PsiDirectory)element).getVirtualFile()
                              : file == null ? null : file.getVirtualFile();
    Project project = element.getProject();
    return virtualFile == null || project == null ? null : findModuleForFile(virtualFile, project);
  }
}
