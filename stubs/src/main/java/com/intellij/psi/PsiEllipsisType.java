// Host stand-in: the type of a variable-arity parameter.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiEllipsisType extends PsiArrayType {
  public PsiEllipsisType(@NotNull PsiType componentType) {
    super(componentType);
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getComponentType().getCanonicalText() + "...";
  }
}
