// Host stand-in: a quick fix bound to an element (or a range of elements): applying it invokes it on them.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalQuickFixOnPsiElement implements LocalQuickFix {
  private final PsiElement myStartElement;
  private final PsiElement myEndElement;

  protected LocalQuickFixOnPsiElement(@NotNull PsiElement element) {
    this(element, element);
  }

  protected LocalQuickFixOnPsiElement(@NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    myStartElement = startElement;
    myEndElement = endElement;
  }

  /** The first element, or null once it is no longer valid. */
  @Nullable
  protected PsiElement getStartElement() {
    return myStartElement.isValid() ? myStartElement : null;
  }

  @Nullable
  protected PsiElement getEndElement() {
    return myEndElement.isValid() ? myEndElement : null;
  }

  public abstract void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement);

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement start = getStartElement();
    PsiElement end = getEndElement();
    if (start == null || end == null || start.getContainingFile() == null) return;
    invoke(project, start.getContainingFile(), start, end);
  }
}
