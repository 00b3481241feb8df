// Host stand-in: a problem: its element, its text and its fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ProblemDescriptorBase implements ProblemDescriptor {
  private final PsiElement myElement;
  private final String myDescriptionTemplate;
  private final LocalQuickFix[] myFixes;

  private ProblemHighlightType myHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  private com.intellij.openapi.util.TextRange myRangeInElement;

  public ProblemDescriptorBase(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull LocalQuickFix... fixes) {
    myElement = element;
    myDescriptionTemplate = descriptionTemplate;
    myFixes = fixes;
  }

  public ProblemDescriptorBase(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                               @org.jetbrains.annotations.Nullable com.intellij.openapi.util.TextRange rangeInElement,
                               @NotNull LocalQuickFix... fixes) {
    this(element, descriptionTemplate, fixes);
    myHighlightType = highlightType;
    myRangeInElement = rangeInElement;
  }

  @NotNull
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  /** The range of the problem in the element's text; null for the whole element. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.openapi.util.TextRange getTextRangeInElement() {
    return myRangeInElement;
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
