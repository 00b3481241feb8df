// Host stand-in: refactoring helpers: whether elements may be changed (their files are writable).
package com.intellij.refactoring.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CommonRefactoringUtil {
  private CommonRefactoringUtil() {
  }

  public static boolean checkReadOnlyStatus(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    return virtualFile == null || virtualFile.isWritable();
  }
}
