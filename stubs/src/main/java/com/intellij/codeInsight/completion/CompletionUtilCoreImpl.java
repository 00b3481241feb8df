// Host stand-in: completion helpers: the element of the file being completed that an element of its copy stands for.
// The stand-in completes in no copies, so there is none.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletionUtilCoreImpl {
  private CompletionUtilCoreImpl() {
  }

  @Nullable
  public static <T extends PsiElement> T getOriginalElement(@NotNull T element) {
    return null;
  }
}
