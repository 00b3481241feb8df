// Host stand-in: resolves names through a dialect's imports; a dialect without imports resolves none.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JSImportHandler {
  @NotNull
  public JSTypeResolveResult resolveTypeName(@NotNull String type, @NotNull PsiElement context) {
    return new JSTypeResolveResult(type, null);
  }

  @NotNull
  public JSTypeResolveResult resolveName(@NotNull String type, @NotNull PsiElement source) {
    return new JSTypeResolveResult(type, null);
  }

  @NotNull
  public String getQualifiedNameResolvedType(@NotNull String type, @NotNull PsiElement context) {
    return type;
  }
}
