package com.intellij.thymeleaf.lang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ThymesElStaticSelection extends PsiElement {
  /**
   * The type between the two '@', e.g. "java.lang.Math" in "@java.lang.Math@PI".
   */
  @Nullable
  ThymesELSelectExpression getELSelectExpression();
}
