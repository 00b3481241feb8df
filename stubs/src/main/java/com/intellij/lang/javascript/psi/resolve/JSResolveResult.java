// Host stand-in: a result of resolving a name of the script language.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

public class JSResolveResult implements ResolveResult {
  private final PsiElement myElement;

  public JSResolveResult(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myElement.isValid();
  }
}
