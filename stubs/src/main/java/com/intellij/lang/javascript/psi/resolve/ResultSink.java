// Host stand-in: takes resolve results, with the nesting level (how far up the hierarchy) they were found at.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultSink {
  /** Takes a result; false when enough was found. */
  boolean addResult(@NotNull PsiElement element);

  @Nullable
  PsiElement getResult();

  boolean isTypeScript();

  int getNestingLevel();

  void setNestingLevel(int level);
}
