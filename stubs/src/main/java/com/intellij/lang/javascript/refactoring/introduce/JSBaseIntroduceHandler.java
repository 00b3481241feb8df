// Host stand-in: base of the introduce refactorings: the element a selection means.
package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

public class JSBaseIntroduceHandler {
  private JSBaseIntroduceHandler() {
  }

  /** The element at the offset of the element's file, stepping over white space; the element itself when none. */
  @NotNull
  public static PsiElement adjustElement(int offset, @NotNull PsiElement element) {
    PsiElement file = element.getContainingFile();
    PsiElement found = file == null ? null : file.findElementAt(offset);
    while (found instanceof PsiWhiteSpace && found.getNextSibling() != null) found = found.getNextSibling();
    return found != null ? found : element;
  }
}
