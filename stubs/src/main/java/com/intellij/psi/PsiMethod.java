// Host stand-in: a Java method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMethod extends PsiMember {
  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];

  @NotNull
  String getName();

  @Nullable
  PsiClass getContainingClass();

  /** The canonical texts of the parameter types. */
  @NotNull
  String[] getParameterTypeNames();

  /** The canonical text of the return type; null for a constructor. */
  @Nullable
  String getReturnTypeName();

  @Nullable
  default PsiType getReturnType() {
    return null;
  }

  @NotNull
  default PsiParameterList getParameterList() {
    return new com.intellij.psi.impl.light.LightParameterListBuilder(this, PsiParameter.EMPTY_ARRAY);
  }

  default boolean isConstructor() {
    return false;
  }
}
