// Host stand-in: makes and tidies elements of the script language. The host stand-in has no formatter: reformat
// leaves the element's text as it is.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSElementFactory {
  private JSElementFactory() {
  }

  /** Takes the element out of the tree. */
  public static void removeElement(@NotNull PsiElement element) {
    element.delete();
  }

  @NotNull
  public static <T extends PsiElement> T reformat(@NotNull T element) {
    return element;
  }
}
