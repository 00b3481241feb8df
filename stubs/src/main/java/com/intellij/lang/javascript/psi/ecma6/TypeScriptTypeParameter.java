// Host stand-in: a type parameter (T extends A): its name is its first token.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface TypeScriptTypeParameter extends JSNamedElement {
  @Nullable
  @Override
  default String getName() {
    PsiElement first = getFirstChild();
    return first == null ? null : first.getText();
  }
}
