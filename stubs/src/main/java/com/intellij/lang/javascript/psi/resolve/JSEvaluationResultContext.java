// Host stand-in: what an evaluation still has to apply to its result (the elements of a qualified chain).
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;

public class JSEvaluationResultContext {
  private final Deque<PsiElement> myElementsToApply = new ArrayDeque<>();

  public JSEvaluationResultContext(@NotNull PsiElement... elementsToApply) {
    for (PsiElement element : elementsToApply) myElementsToApply.push(element);
  }

  public boolean isJSElementsToApplyEmpty() {
    return myElementsToApply.isEmpty();
  }

  @Nullable
  public PsiElement peekJSElementToApply() {
    return myElementsToApply.peek();
  }

  @NotNull
  public Deque<PsiElement> getJSElementsToApply() {
    return myElementsToApply;
  }
}
