// Host stand-in: a directory and the files in it.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiElement {
  @NotNull
  String getName();

  @NotNull
  PsiFile[] getFiles();

  @Nullable
  default PsiDirectory getParentDirectory() {
    return null;
  }
}
