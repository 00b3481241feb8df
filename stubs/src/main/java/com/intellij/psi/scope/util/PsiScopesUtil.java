// Host stand-in: walks from an element up to a scope, letting each element on the way offer its declarations.
package com.intellij.psi.scope.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiScopesUtil {
  public static boolean treeWalkUp(@NotNull PsiScopeProcessor processor, @NotNull PsiElement entrance, @Nullable PsiElement maxScope) {
    PsiElement lastParent = null;
    PsiElement scope = entrance;
    while (scope != null) {
      if (!scope.processDeclarations(processor, ResolveState.initial(), lastParent, entrance)) return false;
      if (scope == maxScope) break;
      lastParent = scope;
      scope = scope.getContext();
    }
    return true;
  }
}
