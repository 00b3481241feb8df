// Host stand-in: a block of Java code.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiCodeBlock extends PsiElement {
  /** The first element inside the braces. */
  @Nullable
  PsiElement getFirstBodyElement();
}
