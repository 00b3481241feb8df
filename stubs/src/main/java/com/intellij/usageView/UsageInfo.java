// Host stand-in: a usage that a refactoring found: the element, and the reference it was found by.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];

  private final PsiElement myElement;
  private final PsiReference myReference;

  public UsageInfo(@NotNull PsiReference reference) {
    myElement = reference.getElement();
    myReference = reference;
  }

  public UsageInfo(@NotNull PsiElement element) {
    myElement = element;
    myReference = null;
  }

  @Nullable
  public PsiElement getElement() {
    return myElement != null && myElement.isValid() ? myElement : null;
  }

  @Nullable
  public PsiReference getReference() {
    return myReference;
  }
}
