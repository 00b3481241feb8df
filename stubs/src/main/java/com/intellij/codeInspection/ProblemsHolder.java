// Host stand-in: collects the problems an inspection finds in a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(@NotNull PsiFile file, boolean onTheFly) {
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull LocalQuickFix... fixes) {
    // Descriptors made here do not record whether the run is on the fly, unlike the IntelliJ
    // Platform holder, which passes that flag into each descriptor it creates.
    myProblems.add(new ProblemDescriptorBase(element, descriptionTemplate, fixes));
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                              @NotNull LocalQuickFix... fixes) {
    myProblems.add(new ProblemDescriptorBase(element, descriptionTemplate, highlightType, null, fixes));
  }

  /** A problem on a range of the element's text (relative to the element's start). */
  public void registerProblem(@NotNull PsiElement element, @org.jetbrains.annotations.Nullable com.intellij.openapi.util.TextRange rangeInElement,
                              @NotNull String descriptionTemplate, @NotNull LocalQuickFix... fixes) {
    myProblems.add(new ProblemDescriptorBase(element, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, rangeInElement, fixes));
  }

  @NotNull
  public com.intellij.openapi.project.Project getProject() {
    return myFile.getProject();
  }

  @NotNull
  public List<ProblemDescriptor> getResults() {
    return myProblems;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
}
