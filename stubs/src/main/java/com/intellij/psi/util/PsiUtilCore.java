// Host stand-in: element helpers.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiUtilCore {
  private PsiUtilCore() {
  }

  @org.jetbrains.annotations.NotNull
  public static PsiElement[] toPsiElementArray(@org.jetbrains.annotations.NotNull java.util.Collection<? extends PsiElement> collection) {
    return collection.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** The file of the element (of the file itself, for a file). */
  @Nullable
  public static VirtualFile getVirtualFile(@Nullable PsiElement element) {
    // Checks no validity and gives a directory no file of its own, unlike the platform.
    PsiFile file = element == null ? null : element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
