// Host stand-in: a resolve result holding an element.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public PsiElementResolveResult(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  /**
   * Always true here, whereas the platform class can be built as an invalid result.
   */
  @Override
  public boolean isValidResult() {
    return true;
  }
}
