// Host stand-in: a resolve result holding the element and the substitutor it was found with.
package com.intellij.psi.infos;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public class CandidateInfo implements ResolveResult {
  private final PsiElement myElement;
  private final PsiSubstitutor mySubstitutor;

  public CandidateInfo(@NotNull PsiElement element, @NotNull PsiSubstitutor substitutor) {
    myElement = element;
    mySubstitutor = substitutor;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public PsiSubstitutor getSubstitutor() {
    return mySubstitutor;
  }

  @Override
  public boolean isValidResult() {
    // Always true; the real one also needs the candidate accessible and in a correct static scope.
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CandidateInfo && ((CandidateInfo)o).myElement.equals(myElement) && ((CandidateInfo)o).mySubstitutor.equals(mySubstitutor);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, mySubstitutor);
  }
}
