// Host stand-in: finds the files of a type among the files of the project's content (see ProjectFileIndex).
package com.intellij.psi.search;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

public class FileTypeIndex {
  private FileTypeIndex() {
  }

  /** False when the processor stopped the search. */
  public static boolean processFiles(@NotNull FileType fileType, @NotNull Processor<VirtualFile> processor, @NotNull GlobalSearchScope scope) {
    Project project = scope.getProject();
    if (project == null) return true;
    return ProjectFileIndex.SERVICE.getInstance(project).iterateContent(
      file -> file.isDirectory() || file.getFileType() != fileType || !scope.contains(file) || processor.process(file));
  }
}
