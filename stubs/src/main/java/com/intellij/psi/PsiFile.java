// Host stand-in: a file of the program structure interface tree.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement, PsiNamedElement, PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Nullable
  default VirtualFile getVirtualFile() {
    return null;
  }

  @Override
  default boolean isDirectory() {
    return false;
  }

  default String getName() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : file.getName();
  }

  @Override
  default PsiFile getContainingFile() {
    return this;
  }

  @Nullable
  default PsiDirectory getContainingDirectory() {
    return null;
  }

  /** The view of the file's text; here the file on disk. */
  @NotNull
  default FileViewProvider getViewProvider() {
    return new SingleRootFileViewProvider(PsiManager.getInstance(getProject()), getVirtualFile());
  }

  /** For a copy made for completion, the file it was copied from; else this file. */
  default PsiFile getOriginalFile() {
    return this;
  }

  @Nullable
  default FileType getFileType() {
    return null;
  }
}
