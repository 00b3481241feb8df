// Host stand-in: processes the members of a namespace of the typed dialect: the namespace offers its declarations.
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;

public class TypeScriptQualifiedItemProcessor {
  private TypeScriptQualifiedItemProcessor() {
  }

  public static boolean processNamespaceChildren(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement source,
                                                 @NotNull PsiElement place, @NotNull JSQualifiedNamedElement namespace) {
    return namespace.processDeclarations(processor, state, null, place);
  }
}
