// Host stand-in: patterns of elements and files.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
  /** Elements of the class; conditions are added to the capture. */
  @NotNull
  public static <T extends PsiElement> PsiElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass);
  }

  /** Files of the class; a name is added to the capture. */
  @NotNull
  public static <T extends PsiFile> PsiFilePattern.Capture<T> psiFile(@NotNull Class<T> fileClass) {
    return new PsiFilePattern.Capture<>(fileClass);
  }
}
