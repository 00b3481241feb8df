// Host stand-in: takes the problems a typed-model inspection finds; this one keeps them.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DomElementAnnotationHolder {
  /** A problem: the element, the message and the fixes. */
  public record Problem(DomElement element, String message, LocalQuickFix[] fixes) {
  }

  private final List<Problem> myProblems = new ArrayList<>();

  public void createProblem(@NotNull DomElement element, @Nullable String message, @NotNull LocalQuickFix... fixes) {
    myProblems.add(new Problem(element, message, fixes));
  }

  @NotNull
  public List<Problem> getProblems() {
    return myProblems;
  }
}
