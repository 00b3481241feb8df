// Host stand-in: a reference to a name, with an optional qualifier (a.b).
package com.intellij.lang.javascript.psi;

import org.jetbrains.annotations.Nullable;

public interface JSReferenceExpression extends JSExpression {
  @Nullable
  String getReferenceName();

  @Nullable
  default JSExpression getQualifier() {
    return null;
  }

  /** The targets of the reference. */
  @org.jetbrains.annotations.NotNull
  default com.intellij.psi.ResolveResult[] multiResolve(boolean incompleteCode) {
    com.intellij.psi.PsiReference reference = getReference();
    if (reference instanceof com.intellij.psi.PsiPolyVariantReference) return ((com.intellij.psi.PsiPolyVariantReference)reference).multiResolve(incompleteCode);
    com.intellij.psi.PsiElement target = reference == null ? null : reference.resolve();
    return target == null ? com.intellij.psi.ResolveResult.EMPTY_ARRAY
                          : new com.intellij.psi.ResolveResult[]{new com.intellij.psi.PsiElementResolveResult(target)};
  }

  /** The single target of the reference. */
  @Nullable
  default com.intellij.psi.PsiElement resolve() {
    com.intellij.psi.ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }
}
