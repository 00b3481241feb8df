// Host stand-in: a problem found in an element.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ProblemDescriptor {
  PsiElement getPsiElement();

  @NotNull
  String getDescriptionTemplate();

  @NotNull
  LocalQuickFix[] getFixes();
}
