// Host stand-in: the context a type is evaluated in: the element it was asked for, the expression being processed,
// and the types already expanded.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class JSEvaluateContext {
  private final PsiElement mySource;
  private final JSReferenceExpression myProcessedExpression;
  private final Set<String> myProcessed = new HashSet<>();

  public JSEvaluateContext(@Nullable PsiElement source, @Nullable JSReferenceExpression processedExpression) {
    mySource = source;
    myProcessedExpression = processedExpression;
  }

  @Nullable
  public PsiElement getSource() {
    return mySource;
  }

  @Nullable
  public JSReferenceExpression getProcessedExpression() {
    return myProcessedExpression;
  }

  /** Whether the type (by its text) was processed before; marks it processed. */
  public boolean ensureProcessed(@NotNull String typeText) {
    return !myProcessed.add(typeText);
  }
}
