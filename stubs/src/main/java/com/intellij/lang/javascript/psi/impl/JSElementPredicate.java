// Host stand-in: a test of an element (which elements an intention applies to).
package com.intellij.lang.javascript.psi.impl;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface JSElementPredicate {
  boolean satisfiedBy(@NotNull PsiElement element);
}
