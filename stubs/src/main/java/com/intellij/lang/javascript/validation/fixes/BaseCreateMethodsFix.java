// Host stand-in: base of the fixes that add methods to a class: the method goes at the end of the class body.
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseCreateMethodsFix {
  private BaseCreateMethodsFix() {
  }

  @NotNull
  public static PsiElement addMethodToClassWithoutAnchor(@NotNull JSClass clazz, @Nullable Language dialect, @NotNull JSFunction method,
                                                         @Nullable PsiElement anchor) {
    return anchor != null ? clazz.addAfter(method, anchor) : clazz.add(method);
  }
}
