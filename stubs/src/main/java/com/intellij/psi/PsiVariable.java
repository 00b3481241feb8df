// Host stand-in: a Java variable (field, parameter, local), or anything that names a typed value.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiVariable extends PsiElement {
  String getName();

  @Nullable
  PsiType getType();
}
