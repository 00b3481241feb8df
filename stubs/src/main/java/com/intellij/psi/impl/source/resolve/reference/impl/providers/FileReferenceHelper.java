// Host stand-in: tells file references of the files it is for where their files may be (extension point
// psi.fileReferenceHelper).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class FileReferenceHelper {
  /** The contexts the references of the file start from. */
  @NotNull
  public abstract Collection<PsiFileSystemItem> getContexts(Project project, @NotNull VirtualFile file);

  /** Whether the helper is for the file's references. */
  public abstract boolean isMine(Project project, @NotNull VirtualFile file);

  /** The file's (or folder's) element. */
  @Nullable
  protected static PsiFileSystemItem getPsiFileSystemItem(Project project, @NotNull VirtualFile file) {
    PsiManager manager = PsiManager.getInstance(project);
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }
}
