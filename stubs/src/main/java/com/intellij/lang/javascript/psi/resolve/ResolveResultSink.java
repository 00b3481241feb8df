// Host stand-in: the sink of a resolve: it keeps every result (the first one is the result), and the elements that
// may be meant when nothing certain is found.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ResolveResultSink implements ResultSink {
  private final PsiElement myPlace;
  private final List<PsiElement> myResults = new ArrayList<>();
  private final List<PsiElement> myCandidates = new ArrayList<>();
  private int myNestingLevel;

  public ResolveResultSink(@Nullable PsiElement place) {
    myPlace = place;
  }

  @Override
  public boolean addResult(@NotNull PsiElement element) {
    myResults.add(element);
    return true;
  }

  public void addPossibleCandidateResult(@NotNull PsiElement element) {
    myCandidates.add(element);
  }

  @Nullable
  @Override
  public PsiElement getResult() {
    return myResults.isEmpty() ? null : myResults.get(0);
  }

  @NotNull
  public List<PsiElement> getResults() {
    return myResults;
  }

  @NotNull
  public List<PsiElement> getCandidates() {
    return myCandidates;
  }

  @Override
  public boolean isTypeScript() {
    return DialectDetector.isTypeScript(myPlace);
  }

  @Override
  public int getNestingLevel() {
    return myNestingLevel;
  }

  @Override
  public void setNestingLevel(int level) {
    myNestingLevel = level;
  }
}
