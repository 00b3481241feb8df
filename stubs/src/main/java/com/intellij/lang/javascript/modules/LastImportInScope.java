// Host stand-in: finds the last import of a scope (the last import declaration among its children, and with the flag
// also the last import-equals statement of the typed dialect).
package com.intellij.lang.javascript.modules;

import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LastImportInScope {
  private final boolean myWithImportStatements;

  public LastImportInScope(boolean withImportStatements) {
    myWithImportStatements = withImportStatements;
  }

  @Nullable
  public PsiElement findAndSelect(@NotNull PsiElement scope) {
    PsiElement last = null;
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof ES6ImportDeclaration || myWithImportStatements && child instanceof TypeScriptImportStatement) last = child;
    }
    return last;
  }
}
