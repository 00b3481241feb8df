// Host stand-in: an element of the script language's structure view.
package com.intellij.lang.javascript.structureView;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSStructureViewElement {
  private final PsiElement myElement;

  public JSStructureViewElement(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  public PsiElement getValue() {
    return myElement;
  }
}
