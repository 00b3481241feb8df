// Host stand-in: a primitive Java type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiPrimitiveType extends PsiType {
  private final String myName;

  public PsiPrimitiveType(@NotNull String name) {
    myName = name;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myName;
  }
}
