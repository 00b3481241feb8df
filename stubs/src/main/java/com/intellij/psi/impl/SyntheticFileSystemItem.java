// Host stand-in: a file system item with no file behind it (a context that file references resolve in).
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.PsiElementProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SyntheticFileSystemItem extends PsiElementBase implements PsiFileSystemItem {
  protected final Project myProject;

  protected SyntheticFileSystemItem(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Nullable
  @Override
  public abstract PsiFileSystemItem getParent();

  public abstract boolean isPhysical();

  public abstract boolean processChildren(PsiElementProcessor<PsiFileSystemItem> processor);

  @Nullable
  @Override
  public String getName() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : file.getName();
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  /** The file's (or folder's) element. */
  @Nullable
  protected static PsiFileSystemItem getPsiFileSystemItem(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }
}
