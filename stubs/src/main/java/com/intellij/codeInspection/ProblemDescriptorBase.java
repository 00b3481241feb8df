// Host stand-in: a problem: its element, its text and its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ProblemDescriptorBase implements ProblemDescriptor {
  private final PsiElement myElement;
  private final String myDescriptionTemplate;
  private final LocalQuickFix[] myFixes;

  public ProblemDescriptorBase(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull LocalQuickFix... fixes) {
    myElement = element;
    myDescriptionTemplate = descriptionTemplate;
    myFixes = fixes;
  }

  @Override
  public PsiElement getPsiElement() {
    return myElement;
  }

  @NotNull
  @Override
  public String getDescriptionTemplate() {
    return myDescriptionTemplate;
  }

  @NotNull
  @Override
  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
