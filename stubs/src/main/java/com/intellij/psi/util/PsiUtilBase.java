// Host stand-in: the virtual file of a PSI file or directory.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

public class PsiUtilBase {
  @Nullable
  public static VirtualFile asVirtualFile(@Nullable PsiElement element) {
    if (element instanceof PsiFile) return ((PsiFile)element).getVirtualFile();
    if (element instanceof PsiDirectory) return ((PsiDirectory)element).getVirtualFile();
    return null;
  }
}
