package com.intellij.dsm.model.classes;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A matrix node that stands for a program element.
 */
public interface DsmPsiNode {
  @Nullable
  PsiElement getElement();
}
