// Host stand-in: takes what an evaluation finds: types, namespaces and resolved elements.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSSymbolNamespace;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSTypeProcessor {
  void process(@NotNull JSType type, @NotNull JSEvaluateContext context, @Nullable PsiElement source);

  void processNamespace(@NotNull JSSymbolNamespace namespace, @NotNull JSEvaluateContext context, @Nullable PsiElement source);

  void processResolvedElement(@NotNull PsiElement element, @NotNull JSEvaluationResultContext context);

  /** The qualifier resolved. */
  void prefixResolved();

  /** The element the evaluation met could not be evaluated. */
  void setUnknownElement(@NotNull PsiElement element);
}
