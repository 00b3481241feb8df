// Host stand-in: a field of a Java class.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiField extends PsiVariable, PsiMember {
  PsiField[] EMPTY_ARRAY = new PsiField[0];

  @Nullable
  PsiClass getContainingClass();
}
