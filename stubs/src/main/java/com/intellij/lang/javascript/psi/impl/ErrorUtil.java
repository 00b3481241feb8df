// Host stand-in: tells whether a tree has parse errors.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

public class ErrorUtil {
  private ErrorUtil() {
  }

  public static boolean containsError(@Nullable PsiElement element) {
    return element != null && PsiTreeUtil.hasErrorElements(element);
  }
}
