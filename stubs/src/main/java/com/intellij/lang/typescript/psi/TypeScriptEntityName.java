// Host stand-in: the dotted name of an import-equals declaration, a reference to what it names.
package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

public interface TypeScriptEntityName extends JSElement {
  /** The targets of the name's reference. */
  @NotNull
  default ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiReference reference = getReference();
    return reference instanceof PsiPolyVariantReference ? ((PsiPolyVariantReference)reference).multiResolve(incompleteCode)
                                                          : ResolveResult.EMPTY_ARRAY;
  }
}
