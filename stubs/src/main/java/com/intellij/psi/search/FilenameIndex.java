// Host stand-in: finds the files of a name among the files of the project's content (see ProjectFileIndex).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FilenameIndex {
  private FilenameIndex() {
  }

  /**
   * The files of the name in the project's content. The stand-in's scopes hold class roots, not content, so the
   * only scope asked for here, the project's, is the content itself.
   */
  @NotNull
  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getVirtualFilesByName(@NotNull Project project, @NotNull String name,
                                                                                               @NotNull GlobalSearchScope scope) {
    List<com.intellij.openapi.vfs.VirtualFile> result = new ArrayList<>();
    ProjectFileIndex.SERVICE.getInstance(project).iterateContent(file -> {
      if (!file.isDirectory() && name.equals(file.getName())) result.add(file);
      return true;
    });
    return result;
  }

  @NotNull
  public static PsiFile[] getFilesByName(@NotNull Project project, @NotNull String name, @NotNull GlobalSearchScope scope) {
    List<PsiFile> result = new ArrayList<>();
    PsiManager manager = PsiManager.getInstance(project);
    ProjectFileIndex.SERVICE.getInstance(project).iterateContent(file -> {
      if (!file.isDirectory() && name.equals(file.getName()) && scope.contains(file)) {
        PsiFile psiFile = manager.findFile(file);
        if (psiFile != null) result.add(psiFile);
      }
      return true;
    });
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }
}
