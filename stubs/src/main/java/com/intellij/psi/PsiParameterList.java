// Host stand-in: the parameters of a Java method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiParameterList extends PsiElement {
  @NotNull
  PsiParameter[] getParameters();

  default int getParametersCount() {
    return getParameters().length;
  }
}
