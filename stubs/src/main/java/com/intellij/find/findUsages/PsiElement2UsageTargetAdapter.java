// Host stand-in: an element as the target of a usage search.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;
import com.intellij.usages.UsageTarget;
import org.jetbrains.annotations.NotNull;

public class PsiElement2UsageTargetAdapter implements UsageTarget {
  private final PsiElement myElement;

  public PsiElement2UsageTargetAdapter(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }
}
