// Host stand-in: helpers over the script language's trees.
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSUtils {
  private JSUtils() {
  }

  /** The class the element is a member of. */
  @Nullable
  public static JSClass getMemberContainingClass(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, JSClass.class, true);
  }
}
