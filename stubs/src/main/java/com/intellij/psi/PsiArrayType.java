// Host stand-in: a Java array type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiArrayType extends PsiType {
  private final PsiType myComponentType;

  public PsiArrayType(@NotNull PsiType componentType) {
    myComponentType = componentType;
  }

  @NotNull
  public PsiType getComponentType() {
    return myComponentType;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myComponentType.getCanonicalText() + "[]";
  }
}
